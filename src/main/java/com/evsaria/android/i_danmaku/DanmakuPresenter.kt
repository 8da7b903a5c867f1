/*
 * Presenter contract built on DanmakuLifecycle. It covers switches for feed, short video and
 * input, the display scene, per-option speeds, and accessors for the group id provider, callback
 * and reporter.
 */
package com.evsaria.android.i_danmaku

import com.evsaria.android.i_danmaku.model.DanmakuDisplayScene
import com.evsaria.android.i_danmaku.model.QuickDanmakuEntity

interface DanmakuPresenter : DanmakuLifecycle {

    fun setSwitchEnabled(enabled: Boolean)

    fun getGroupIdProvider(): GroupIdProvider

    fun setDisplayScene(scene: DanmakuDisplayScene)

    fun getDisplayScene(): DanmakuDisplayScene

    fun getInputHint(): String

    fun setInputEnabled(enabled: Boolean)

    /**
     * Nullable, so callers must handle the case where no quick danmaku is present.
     */
    fun getQuickDanmaku(): QuickDanmakuEntity?

    fun getCallback(): DanmakuCallback

    fun setFeedEnabled(enabled: Boolean)

    fun setShortVideoEnabled(enabled: Boolean)

    /**
     * Keyed by the same Int option that setSpeed takes together with its Float value.
     */
    fun getSpeed(speed: Int): Float

    /**
     * 更新速度
     *
     * @param speed 更新速度的选项
     * @param value 速度值
     */
    fun setSpeed(speed: Int, value: Float)

    fun setGroupIdProvider(groupIdProvider: GroupIdProvider)

    /**
     * 重置状态
     */
    fun reset()

    /** The hint shown in the danmaku input of the control panel. */
    fun getDanmakuHint(): String

    fun getReporter(): DanmakuReporter
}
