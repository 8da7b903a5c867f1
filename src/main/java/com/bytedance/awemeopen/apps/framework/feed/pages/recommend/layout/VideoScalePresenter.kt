/*
 * Resizes and repositions a feed item's video wrapper in response to scaling parameters published
 * on the page view model's recommendData. onBind resets the sizes, stores the Aweme and registers
 * an observer tied to the page lifecycle owner. onUnbind removes that observer and clears the
 * sizes and scalers. Each event is ignored while the item is not selected. Otherwise the presenter
 * measures the wrapper when needed, creates scalers through RecommendLayoutHelper on first use,
 * and passes the event and measured sizes to the first scaler's applyScale.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.layout

import android.view.View
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.FeedBasePresenter
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.Video
import com.bytedance.awemeopen.bizmodels.user.FeedUserChecker
import com.bytedance.awemeopen.infra.base.player.AoVideoView

class VideoScalePresenter(
    mRootView: View,
    videoWrapper: View,
    feedGroupParameters: AosFeedGroupParameters,
    config: ResizeCallbacks
) : FeedBasePresenter<FeedItemState>(feedGroupParameters.itemView) {
    private val rootView2 = mRootView
    private val wrapperView = videoWrapper
    private val groupParameters = feedGroupParameters
    private val pageConfig = config
    private var scalePresenter: BaseVideoScaler? = null
    private var secondScalePresenter: BaseVideoScaler? = null
    private var aweme: Aweme? = null
    private var originWidth = 0
    private var originHeight = 0
    private var videoWidth = 0
    private var videoHeight = 0
    private var pendingWidth = 0
    private var pendingHeight = 0
    private var scalingEvent: VideoScalingParams? = null
    private var videoView: View? = null
    private var scaleObserver: Observer<VideoScalingParams>? = null
    /**
     * Zeroing the sizes makes the first selected event after a bind remeasure for the new item.
     */
    override fun onBind(data: FeedItemState) {
        originHeight = 0
        originWidth = originHeight
        videoHeight = originWidth
        videoWidth = videoHeight
        aweme = data.aweme
        observeScaling()
    }

    private fun observeScaling() {
        // The observer is stored so onUnbind can remove it. Because it is registered with the
        // page's lifecycle owner, LiveData also drops it when that owner is destroyed.
        scaleObserver = object : Observer<VideoScalingParams> {
            override fun onChanged(e: VideoScalingParams) {
                if (!isSelected) {
                    return
                }
                logMessage("videoScaling called:presenter hashcode:${this@VideoScalePresenter},videoScalingPresenter:$scalePresenter")
                // The event is stored before the skip check, so the latest params are kept even
                // when no scaling follows.
                scalingEvent = e
                if (shouldSkip(e)) {
                    return
                }
                val targetView = wrapperView
                // Remeasures when the wrapper differs from the last one measured or when either
                // origin dimension is 0, which is always the case on the first event after a bind.
                if (videoView != targetView || originWidth == 0 || originHeight == 0) {
                    logMessage("calculateVideoRatio call start")
                    calculateRatio(targetView, e.index)
                    logMessage("calculateVideoRatio call end")
                }
                videoView = targetView

                // Both scalers are created together from the same inputs. Here only the first one
                // runs applyScale, and the second only receives params.
                if (scalePresenter == null || secondScalePresenter == null) {
                    scalePresenter = RecommendLayoutHelper.create(rootView2, targetView, null, pageConfig)
                    secondScalePresenter = RecommendLayoutHelper.create(rootView2, targetView, null, pageConfig)
                }
                // set params
                scalePresenter?.params = e
                secondScalePresenter?.params = e
                // The bottom inset passed is the tab bar height plus the comment bar height, and
                // the video view's own size is passed as pivotX and pivotY.
                scalePresenter?.applyScale(
                    e.showHeight,
                    e.totalHeight,
                    originWidth,
                    originHeight,
                    groupParameters.viewModel.getPageConfig2().bottomTabBarHeight + groupParameters.pageOwner.writeCommentHeight,
                    wrapperView,
                    aweme,
                    onlyTransY = e.onlyTransY,
                    scaleVerticalVideo = e.scaleVerticalVideo,
                    fullScreen = e.fullScreen,
                    scaleRatio = e.scaleRatio,
                    pivotX = videoWidth,
                    pivotY = videoHeight
                )
            }
        }
        groupParameters.viewModel.recommendData.observe(groupParameters.pageOwner.lifecycleOwner, scaleObserver!!)
    }

    private fun shouldSkip(e: VideoScalingParams): Boolean {
        return false
    }

    /**
     * Does nothing without a bound Aweme or video data. Image notes take the wrapper's measured
     * size directly, which is 0 before layout. Videos go through the fallback chains.
     */
    private fun calculateRatio(targetView1: View, index: Int) {
        val aweme = aweme ?: return
        val video = aweme.video
        if (video != null) {
            val isAwemeImage = FeedUserChecker.isImageNote(aweme)
            targetView1.width
            targetView1.height
            if (isAwemeImage) {
                applyPhotoScale(targetView1)
            } else {
                updateOriginSize(targetView1, video)
                updateVideoSize(targetView1, video)
            }
        }
    }

    /**
     * Tries the player view's layout params, then its measured size, then the video model, and
     * keeps the first pair with both sides positive. For example, MATCH_PARENT params (-1) fail
     * the test, so a laid-out 1080×1920 view uses its measured size.
     */
    private fun updateVideoSize(targetView1: View, video: Video) {
        val videoView: AoVideoView = targetView1.findViewById(R.id.fullvideo_videoview)
        // 1、直接用layoutParams设置的值
        videoView.layoutParams?.let {
            if (it.width > 0 && it.height > 0) {
                videoWidth = it.width
                videoHeight = it.height
                return
            }
        }
        // 2、视频view测量值
        if (videoView.measuredWidth > 0 && videoView.measuredHeight > 0) {
            videoWidth = videoView.measuredWidth
            videoHeight = videoView.measuredHeight
            return
        }
        // 3、视频数据中取值
        if (video.width > 0 && video.height > 0) {
            videoWidth = video.width
            videoHeight = video.height
        }
    }

    /**
     * Uses the same three-step fallback for the wrapper. If no source has both sides positive, the
     * origin size keeps its old value, 0 after a bind, so the next event measures again.
     */
    private fun updateOriginSize(targetView1: View, video: Video) {
        targetView1.layoutParams?.let {
            if (it.width > 0 && it.height > 0) {
                originWidth = it.width
                originHeight = it.height
                return
            }
        }
        // 2、直接用获取view的测量值
        if (targetView1.measuredWidth > 0 && targetView1.measuredHeight > 0) {
            originWidth = targetView1.measuredWidth
            originHeight = targetView1.measuredHeight
            return
        }
        // 3、video数据模型中获取
        if (video.width > 0 && video.height > 0) {
            originWidth = video.width
            originHeight = video.height
        }
    }

    private fun applyPhotoScale(targetView1: View) {
        logMessage("set photo scale right")
        originWidth = targetView1.measuredWidth
        originHeight = targetView1.measuredHeight
        logMessage("set photo scale mOriginVideoWidth:$originWidth,mOriginVideoHeight:$originHeight")
    }

    /**
     * The observer is removed first so later events no longer reach this holder. The scalers are
     * reset before being dropped, so the next selected event after a rebind creates new ones.
     */
    override fun onUnbind() {
        super.onUnbind()
        scaleObserver?.let {
            groupParameters.viewModel.recommendData.removeObserver(it)
        }
        scaleObserver = null
        originWidth = 0
        originHeight = 0
        videoWidth = 0
        videoHeight = 0
        pendingWidth = 0
        pendingHeight = 0
        scalePresenter?.reset()
        secondScalePresenter?.reset()
        scalePresenter = null
        secondScalePresenter = null
    }

    /**
     * The body is empty, so the log calls in this class produce no output.
     */
    private fun logMessage(vararg msgs: Any?) {
    }
}
