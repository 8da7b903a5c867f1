/*
 * Series page item that plays one episode. It builds one SeriesLightParameters that four
 * presenters share (player, loading and failure state, gestures, progress) and drives them
 * together as a FeedPresenterGroup. The base lifecycle hooks map onto the group: loadData binds
 * it, onSelected and onUnselected select and deselect it, and onUnbind unbinds it, each only when
 * data is non-null. If the view has no size when data loads, preparing the first episode waits for
 * the next layout change. SeriesPlayer controls such as reset are routed to the player presenter.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.light

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.GestureCallbacks
import com.bytedance.awemeopen.apps.framework.feed.series.light.model.SeriesLightParameters
import com.bytedance.awemeopen.apps.framework.feed.series.light.recorder.StayTimeRecorder
import com.bytedance.awemeopen.apps.framework.feed.series.light.pageowner.SeriesLightPagerOwner
import com.bytedance.awemeopen.apps.framework.feed.series.light.presenter.LightProgressPresenter
import com.bytedance.awemeopen.apps.framework.feed.series.light.presenter.SeriesLightGesturePresenter
import com.bytedance.awemeopen.apps.framework.feed.series.light.presenter.SeriesLightPresenter
import com.bytedance.awemeopen.apps.framework.feed.series.light.presenter.VideoFeedPlayerPresenter
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.FeedPresenterGroup
import com.bytedance.awemeopen.domain.series.SeriesState
import com.bytedance.awemeopen.export.api.series.controller.PlayerOptions
import com.bytedance.awemeopen.infra.base.log.AoLog

open class SeriesVideoSlimView : BaseSeriesSlimView {
    private val seriesPresenter: VideoFeedPlayerPresenter
    private val statePresenter: SeriesLightPresenter
    private val gesturePresenter: SeriesLightGesturePresenter
    private val dataBinder: FeedPresenterGroup<SeriesState>
    private val groupParameters: SeriesLightParameters
    private val sectionPresenter: LightProgressPresenter
    private var debugInfo: String? = null
    var debug = false

    constructor(context: Context, config: PlayerOptions?) : super(context) {
        // The pager owner and its LifecycleOwner role come from the same Activity, so the owner
        // must also implement LifecycleOwner or the cast fails.
        groupParameters =
            SeriesLightParameters(layoutRootView,
                this,
                SeriesLightPagerOwner.getOwner(context as Activity),
                SeriesLightPagerOwner.getOwner(context) as LifecycleOwner,
                config)
        dataBinder =
            FeedPresenterGroup(layoutRootView)           //管理子模块的生命周期,所有子模块都是生命周期一致的
        // The recorder is created here and handed only to the player presenter.
        val stayTimeRecorder = StayTimeRecorder()
        seriesPresenter =
            VideoFeedPlayerPresenter(groupParameters,
                stayTimeRecorder)  //视频播放的容器控制器(Player＋渲染),播放器插件的入口
        statePresenter = SeriesLightPresenter(groupParameters)     //视频的loading和失败状态
        // Gestures are read from the item_gesture_fl view inside the inflated layout.
        gesturePresenter =
            SeriesLightGesturePresenter(groupParameters, //统一手势处理
                groupParameters.itemView.findViewById(R.id.item_gesture_fl),
                createPauseHandler())                      //暂停效果处理
        sectionPresenter = LightProgressPresenter(groupParameters)
        dataBinder
            .addChild(statePresenter)
            .addChild(seriesPresenter)
            .addChild(gesturePresenter)        //绑定按钮事件分发器
            .addChild(sectionPresenter)
    }

    companion object {
        private const val TAG = "SeriesVideoSlimView"
        private val layoutId: Int = R.layout.aos_item_feeditem_series_page
    }

    override fun getLayoutId(): Int = layoutId

    override fun loadData(seriesId: Long, episodeId: Long, position: Int) {
        super.loadData(seriesId, episodeId, position)
        // debugInfo feeds the logs in onUnbind, onSelected and onUnselected. The progress listener
        // registered next is registered even when data is null, and onUnbind unregisters it.
        debugInfo =
            "seriesId:$seriesId\nepisodeId:$episodeId\nposition:$position\n"
        //监听进度变化
        sectionPresenter.registerListener()

        data?.let {
            dataBinder.bind(it)
            // Any zero width or height, laid out or measured, defers preparing the first episode
            // to a layout listener. When all four values are non-zero, this method does not call
            // prepareFirstEpisode.
            if (width == 0
                || measuredWidth == 0
                || height == 0
                || measuredHeight == 0
            ) {
                layoutChangeListener = object : OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int,
                    ) {
                        seriesPresenter.prepareFirstEpisode()
                        // Removing itself makes the preparation run once, on the first layout
                        // change after binding.
                        removeOnLayoutChangeListener(this)
                    }
                }
                addOnLayoutChangeListener(layoutChangeListener)
            }
            showRootView(it)
            gesturePresenter.messageEnabled = true
        } ?: let {
            statePresenter.showBlackForeground()
            gesturePresenter.messageEnabled = false
        }
    }

    /**
     * Kept so onUnbind can remove a listener whose layout change has not arrived yet.
     */
    private var layoutChangeListener: OnLayoutChangeListener? = null

    private fun showRootView(seriesState: SeriesState) {
        // Makes the view returned by getRootView() visible; the seriesState argument is not read.
        rootView.visibility = VISIBLE
    }

    override fun reset() {
        seriesPresenter.togglePlayback()
    }

    override fun setSpeed(speed: Float?) {
        // A null speed throws NullPointerException from the !! operator.
        applySpeed(speed!!)
    }

    fun applySpeed(speed: Float) {
        // Passes the value on to seriesPresenter.setVolume.
        seriesPresenter.setVolume(speed)
    }

    /**
     * 定制暂停
     */
    private fun createPauseHandler(): GestureCallbacks =
        GestureCallbacks().apply {
            // Toggles playback only when options exist, showCover is true and the item is bound.
            // The lambda always returns false.
            canScroll = {
                groupParameters.config?.let {
                    if (it.showCover && isBound()) {
                        seriesPresenter.togglePlayback()
                    }
                }

                false
            }
        }

    override fun onUnbind() {
        super.onUnbind()
        AoLog.debug(TAG, "onUnBind $debugInfo")
        sectionPresenter.unregisterListener()
        // Dropping a pending layout listener keeps prepareFirstEpisode from running after unbind.
        layoutChangeListener?.let { removeOnLayoutChangeListener(it) }
        layoutChangeListener = null
        // The group was bound only when data was non-null, so unbinding uses the same check.
        // release clears data only after this hook returns.
        if (data != null) {
            dataBinder.unbind()
        }
    }

    override fun onSelected() {
        super.onSelected()
        AoLog.debug(TAG, "onSelected $debugInfo")
        if (data != null) {
            dataBinder.select()
        }
    }

    override fun onUnselected() {
        super.onUnselected()
        AoLog.debug(TAG, "onUnSelected $debugInfo")
        if (data != null) {
            dataBinder.deselect()
        }
    }
}
