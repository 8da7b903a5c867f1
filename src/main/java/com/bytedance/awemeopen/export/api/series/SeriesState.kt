/*
 * Models the lifecycle events of a series as a closed set of subclasses. Each subclass shares a
 * series id, a timestamp, an optional params map and an optional EpisodeInfo2, imported as
 * EpisodeInfo. Only Failure and Cancelled put a "reason" entry into params, and only Progress puts
 * a "progress" entry; the other states pass null. Only the timestamp and params have getters here,
 * while seriesId and callback stay private.
 */
package com.bytedance.awemeopen.export.api.series

import com.bytedance.awemeopen.export.api.series.controller.EpisodeInfo2 as EpisodeInfo

sealed class SeriesState(
    private val seriesId: Long,
    private val timestamp: Long,
    private val params: Map<String, Any>?,
    private val callback: EpisodeInfo?
) {

    /**
     * An empty companion lets extension functions be declared on SeriesState.Companion.
     */
    companion object

    fun getTimestamp() = timestamp

    /**
     * Returns null for states without extra data; for example, Failure(id, t, 3) yields a map of
     * "reason" to 3.
     */
    fun getParams() = params

    // 已经触发预加载
    class Prefetched(
        seriesId: Long,
        timestamp: Long,
        callback: EpisodeInfo? = null
    ) : SeriesState(
        seriesId, timestamp, null, callback
    )

    // 已经触发预加载
    class Preloaded(
        seriesId: Long,
        timestamp: Long,
        callback: EpisodeInfo? = null
    ) : SeriesState(
        seriesId, timestamp, null, callback
    )

    // 加载完成
    class Loaded(
        seriesId: Long,
        timestamp: Long,
        callback: EpisodeInfo?
    ) : SeriesState(
        seriesId, timestamp, null, callback
    )

    // 失败
    class Failure(
        seriesId: Long,
        timestamp: Long,
        reason: Int,
        callback: EpisodeInfo? = null
    ) : SeriesState(
        seriesId, timestamp, mapOf("reason" to reason), callback
    )

    // 取消
    class Cancelled(
        seriesId: Long,
        timestamp: Long,
        reason: Int,
        callback: EpisodeInfo? = null
    ) : SeriesState(
        seriesId, timestamp, mapOf("reason" to reason), callback
    )

    // 进度
    class Progress(
        seriesId: Long,
        timestamp: Long,
        progress: Int,
        callback: EpisodeInfo?,
    ) : SeriesState(
        seriesId, timestamp, mapOf("progress" to progress), callback
    )

    // 显示
    class Shown(
        seriesId: Long,
        timestamp: Long,
        callback: EpisodeInfo? = null
    ) : SeriesState(
        seriesId, timestamp, null, callback
    )

    // 隐藏
    class Hidden(
        seriesId: Long,
        timestamp: Long,
        callback: EpisodeInfo? = null
    ) : SeriesState(
        seriesId, timestamp, null, callback
    )



}
