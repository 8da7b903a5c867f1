/*
 * Base container for one series page item. It inflates its layout into itself and takes the result
 * callback from the Activity's SeriesLightPagerOwner. It then turns SeriesPlayer calls into bind,
 * select, unselect and unbind hooks for subclasses. updateProgress marks the item bound and loads
 * data. play and pause flip a selected flag so each hook fires once per change. release pauses
 * before unbinding and clearing state.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.light

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bytedance.awemeopen.apps.framework.feed.series.light.pageowner.SeriesLightPagerOwner
import com.bytedance.awemeopen.apps.framework.utils.audio.AudioFocusDispatcher
import com.bytedance.awemeopen.domain.series.SeriesState
import com.bytedance.awemeopen.export.api.series.SeriesResultCallback
import com.bytedance.awemeopen.export.api.series.controller.SeriesPlayer
import com.bytedance.awemeopen.infra.base.log.AoLog

abstract class BaseSeriesSlimView : FrameLayout, SeriesPlayer {

    protected var layoutRootView: View
    protected var data: SeriesState? = null
    val audioHelper = AudioFocusDispatcher()
    /**
     * -1 marks an unbound item; updateProgress sets it and release resets it.
     */
    protected var position = -1
    private var bound = false
    private var selected = false
    var feedPageListener: SeriesResultCallback?

    constructor(context: Context) : super(context) {
        // getLayoutId() runs inside the base constructor, before subclass properties are
        // initialized, so overrides must not read subclass instance state. The context must be an
        // Activity, or the cast throws ClassCastException.
        layoutRootView = LayoutInflater.from(context).inflate(getLayoutId(), this, true)
        feedPageListener =
            SeriesLightPagerOwner.getOwner(context as Activity).getCallback()

    }

    abstract fun getLayoutId(): Int

    protected open fun loadData(seriesId: Long, episodeId: Long, position: Int) {
        // data stays null when the owner finds no item for the ids, and subclasses check for that.
        data = SeriesLightPagerOwner
            .getOwner(context as Activity)
            .findSeriesItem(seriesId, episodeId)
        AoLog.debug(TAG, "onBind data=$data")
    }

    protected open fun onSelected() {
        SeriesLightPagerOwner
            .getOwner(context as Activity)
            .setCurrentItem(data)
    }

    protected open fun onUnselected() {

    }

    protected open fun onUnbind() {

    }

    override fun getView(): View {
        return this
    }

    /**
     * 加载好数据
     */
    override fun updateProgress(seriesId: Long, episodeId: Long, position: Int) {
        bound = true
        this.position = position
        loadData(seriesId, episodeId, position)
    }

    /**
     * 主动播放，会将所有样式变为播放模式
     */
    override fun play() {
        // Repeated play calls are ignored until pause clears the flag.
        if (selected) return
        selected = true
        onSelected()
    }

    /**
     * 暂停，会将所有样式变为停止模式
     */
    override fun pause() {
        if (!selected) return
        selected = false
        onUnselected()
    }

    /**
     * viewHolder回收，暂停容器
     */
    override fun release() {
        // Pausing first makes onUnselected run before onUnbind, while data is still set.
        pause()  //先暂停
        bound = false
        onUnbind()
        data = null
        position = -1
    }

    fun getViewPosition(): Int = position

    fun isBound(): Boolean = bound

    companion object {
        private const val TAG = "BaseSeriesSlimView"
    }

}
