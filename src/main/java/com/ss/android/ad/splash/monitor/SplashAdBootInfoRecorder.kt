/*
 * Measures named phases by pairing a begin timestamp with an end timestamp and keeping the
 * difference for each event name. Timestamps default to SystemClock.uptimeMillis, but callers may
 * pass their own, and both ends of one event must use the same clock. Each event is measured at
 * most once, and finish stops all further recording.
 */
package com.ss.android.ad.splash.monitor

import android.os.SystemClock

/**
 * 用于采集开屏各事件耗时
 * 默认采集的时间为 SystemClock.uptimeMillis
 */
class SplashAdBootInfoRecorder {

    /**
     * 调用 begin/end 的 event 缓存表
     * key: event_name
     * value: timestamp
     */
    private val eventCache = HashMap<String, Long>()

    /**
     * 耗时采集结果表
     * key: event_name
     * value: duration
     */
    private val monitorCache = HashMap<String, Long>()

    /**
     * Once this is true, begin and end do nothing; nothing resets it, so an instance measures a
     * single run.
     */
    private var finished = false

    @JvmOverloads
    fun begin(event: String, timestamp: Long = SystemClock.uptimeMillis()) {
        if (finished) {
            return
        }
        // Only the first begin counts, so a repeated begin does not move the start.
        if (eventCache[event] == null) {
            eventCache[event] = timestamp
        }
    }

    @JvmOverloads
    fun end(event: String, timestamp: Long = SystemClock.uptimeMillis()) {
        if (finished) {
            return
        }
        // A duration is written once, and later ends for the same event are ignored.
        if (monitorCache[event] != null) {
            return
        }
        val begin = eventCache[event]
        // An end without a begin stores 0 rather than skipping, so the event still appears in
        // recordMap. With a begin, for example at 1000 with an end at 1250, it stores 250.
        if (begin == null) {
            monitorCache[event] = 0
        } else {
            monitorCache[event] = (timestamp - begin)
        }
    }

    fun finish() {
        finished = true
    }

    /**
     * Returns the duration map itself, so it holds whatever events have been ended so far.
     */
    val recordMap: Map<String, Long>
        get() = monitorCache

    companion object {
        /**
         * 预初始化事件，开屏 SDK 初始化
         */
        const val EVENT_SPLASH_PRE_INIT = "splash_pre_init_duration"

        /**
         * 开屏 SDK 初始化事件
         */
        const val EVENT_SPLASH_INIT = "splash_init_duration"

        /**
         * 预选择事件，
         * 开屏 SDK 初始化后，选择广告模型之前
         */
        const val EVENT_SPLASH_PRE_PICK = "splash_pre_pick_duration"

        /**
         * 选择模型事件，
         * 从预选择结束开始打点
         * 到选择模型完毕
         */
        const val EVENT_SPLASH_PICK_MODEL = "splash_pick_model_duration"

        /**
         * 渲染阶段事件，
         * 从选择模型完毕开始打点
         * 到渲染结束
         */
        const val EVENT_SPLASH_FIRST_RENDER = "splash_first_render_duration"

        /**
         * 展示阶段事件
         * 从渲染结束开始打点
         * 到展示结束
         */
        const val EVENT_SPLASH_SHOW = "splash_show_dutation"

        /**
         * TopView 渲染阶段事件，
         * 从选择模型完毕开始打点
         * 到渲染结束
         */
        const val EVENT_TOPVIEW_FIRST_RENDER = "topview_first_render"
    }
}
