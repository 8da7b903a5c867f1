/*
 * Shrinks and moves a feed video's wrapper, its foreground view and its inner AoVideoView as a
 * scroll offset grows, and puts them back when the offset returns to zero. applyScale is the entry
 * point. It updates ratio and stops early for a missing or GONE wrapper, for scale-disabled items,
 * and for narrow videos that are not full screen and have no map range. Otherwise it records the
 * wrapper's gravity, y position and mask visibility once, fires the show/hide callbacks and hands
 * off to resizeVideo. resizeVideo turns the offset into a 0..1 progress and interpolates sizes and
 * top margins along one of four paths. State lives in BaseVideoScaler fields, which reset reads to
 * restore the layout params before delegating to the base class.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.layout

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.helper.DisplayHelper
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.comment.CommentService
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import com.bytedance.awemeopen.infra.base.player.AoVideoView

/**
 * Resizes the video dynamically based on scroll offset / 根据滚动偏移量动态调整视频大小
 */
class VideoResizer(
    private val rootView: View,
    private val shadowView: View?,
    private val callbacks: ResizeCallbacks,
) : BaseVideoScaler() {

    companion object {}

    override fun reset() {
        // 解除绑定要重置之前的尺寸
        contentView?.let {
            // Int.MAX_VALUE means applyScale never captured a value, so a wrapper that was never
            // resized is left untouched.
            if (minWidth != Int.MAX_VALUE) {
                RecommendLayoutHelper.resetLayoutParams(it, minWidth)
                VideoScalingLogger.log("resetParamByUnbind")
            }
            val foreground = findForeground(it)
            if (foreground != null && maxWidth != Int.MAX_VALUE) {
                RecommendLayoutHelper.resetLayoutParams(foreground, maxWidth)
                VideoScalingLogger.log("resetParamByUnbind")
            }
        }
        // The base reset runs last because the restore above reads minWidth, maxWidth and
        // contentView.
        super.reset()
    }

    override fun applyScale(
        offset: Float,
        renderRatio: Float,
        videoWidth: Int,
        videoHeight: Int,
        topOffset: Int,
        videoWrapper: View?,
        aweme: Aweme?,
        onlyTransY: Boolean,
        fullScreen: Boolean,
        visible: Boolean,
        showRatio: Float,
        fullWidth: Int,
        fullHeight: Int
    ) {
        var newOffset = offset
        // ratio is updated before the early returns below, so a new renderRatio is kept even when
        // this call resizes nothing.
        if (!onlyTransY && fullScreen && visible && coverVisible
            && !ServiceLocator.get(CommentService::class.java).isReplyEnabled()
        ) {
            // keep the current ratio
            ratio
        } else if (renderRatio > 0) {
            ratio = renderRatio
        }

        if (videoWrapper == null || videoWrapper.visibility == View.GONE) {
            return
        }

        if (aweme?.isScaleDisabled == true) {
            return
        }

        val mapTop: Double
        val mapBottom: Double
        if (aweme?.mapBounds != null) {
            mapTop = aweme.mapBounds!!.top
            mapBottom = aweme.mapBounds!!.bottom
        } else {
            mapTop = 0.0
            mapBottom = 1.0
        }

        // A zero height would make the aspect ratio below divide by zero.
        if (videoHeight == 0) return
        if (newOffset < 0) newOffset = 0f
        val activity = videoWrapper.context as? FragmentActivity
        // Example: 1920x1080 gives 1.78, which counts as wide when minRatio is smaller than that.
        val isWideVideo = (videoWidth * 1.0f / videoHeight) > minRatio
        // Narrow, non-full-screen videos without a map range are never resized; a translate-only
        // scroll still fires the callbacks.
        if (!fullScreen && !isWideVideo && mapBottom - mapTop == 1.0) {
            if (onlyTransY && activity != null) {
                handleThreshold(newOffset, aweme?.aid)
            }
            return
        }

        // contentView lets reset find this wrapper later, and the visibility saved here is what
        // restoreVisibility puts back at offset 0.
        contentView = videoWrapper
        saveVisibility(videoWrapper)

        // These are captured only while they still hold the Int.MAX_VALUE marker, so the values
        // from before any resizing are the ones restored.
        if (minWidth == Int.MAX_VALUE) {
            val layoutParams = videoWrapper.layoutParams as ViewGroup.MarginLayoutParams
            if (layoutParams is FrameLayout.LayoutParams) {
                minWidth = layoutParams.gravity
            }
        }
        if (maxWidth == Int.MAX_VALUE) {
            val foreground = findForeground(videoWrapper)
            val layoutParams = foreground?.layoutParams as? ViewGroup.MarginLayoutParams
            if (layoutParams is FrameLayout.LayoutParams) {
                maxWidth = layoutParams.gravity
            }
        }
        // minHeight remembers the wrapper's starting y; it is the top margin the mapped path
        // starts from.
        if (minHeight == Int.MAX_VALUE.toFloat()) minHeight = videoWrapper.y
        if (activity != null) {
            handleThreshold(newOffset, aweme?.aid)
        }

        val shouldProcessParams = visible || onlyTransY || params?.landscape == true || params?.visible == true
        if (!shouldProcessParams) return

        VideoScalingLogger.logOnce(if (scaling) "ResizeUp" else "ResizeDown", aweme?.aid, "TextureView, onlyTransY: $onlyTransY")
        resizeVideo(rootView, videoWrapper, newOffset, videoWidth, videoHeight, mapTop, mapBottom, topOffset, onlyTransY, aweme, fullScreen, showRatio, fullWidth, fullHeight)
    }


    fun resizeVideo(
        rootView: View,
        videoWrapper: View,
        offset: Float,
        videoWidth: Int,
        videoHeight: Int,
        mapTop: Double,
        mapBottom: Double,
        bottomTabHeight: Int,
        onlyTransY: Boolean,
        aweme: Aweme?,
        fullScreen: Boolean,
        showRatio: Float,
        fullWidth: Int,
        fullHeight: Int
    ) {
        val context = ApplicationHolder.application
        val adjustedOffset = offset
        val layoutParams: ViewGroup.MarginLayoutParams = videoWrapper.layoutParams as ViewGroup.MarginLayoutParams
        val aspectRatio = videoWidth * 1.0f / videoHeight
        val isWideVideo = aspectRatio > minRatio
        val rootViewHeight = this.rootView.measuredHeight
        val containerHeight = rootViewHeight - ratio
        // Example: root height 2000, ratio 600 and bottomTabHeight 100 give targetHeight 1500.
        var targetHeight = ((containerHeight + bottomTabHeight).toInt())
        val mappedRange = videoHeight * (mapBottom - mapTop)
        var verticalOffset = 0f

        if (isWideVideo) {
            // Centers the video inside targetHeight. Example: targetHeight 1500 and videoHeight
            // 600 give verticalOffset 450, and targetHeight is then capped at 600.
            if (targetHeight > videoHeight) {
                verticalOffset = (targetHeight - videoHeight) / 2.toFloat()
            } else {
                // targetHeight <= videoHeight，保持容器居中
                if (this.targetWidth <= videoHeight) {
                    verticalOffset = 0f
                } else {
                    verticalOffset = (this.targetWidth - videoHeight) / 2.toFloat()
                }
            }

            if (targetHeight > videoHeight) {
                targetHeight = videoHeight
            }
        } else if (mapBottom - mapTop != 1.0) {
            if (targetHeight > mappedRange) {
                verticalOffset = (targetHeight - mappedRange).toFloat() / 2.toFloat()
            } else {
                if (this.targetWidth > mappedRange) {
                    verticalOffset = (this.targetWidth - mappedRange).toFloat() / 2.toFloat()
                } else {
                    verticalOffset = 0f
                }
            }

            if (targetHeight > mappedRange) {
                targetHeight = mappedRange.toInt()
            }
        }

        DisplayHelper.setup(context)
        // Example: offset 350, bottomTabHeight 100 and ratio 600 give 250 / 500 = 0.5. Offsets at
        // or below the tab height clamp to 0, and offsets at or beyond ratio clamp to 1.
        var transitionProgress = (adjustedOffset - bottomTabHeight) / (ratio - bottomTabHeight)

        if (transitionProgress < 0) {
            transitionProgress = 0f
        }
        if (transitionProgress > 1) {
            transitionProgress = 1f
        }

        RecommendLayoutHelper.alignTopCenter(layoutParams)
        VideoScalingLogger.logOnce("AdjustParams", aweme?.aid, "call in resize")

        val videoView = videoWrapper.findViewById<AoVideoView>(R.id.fullvideo_videoview)
        var videoViewLayoutParams = videoView?.layoutParams as? ViewGroup.MarginLayoutParams

        // The foreground copies the wrapper's geometry only while it is VISIBLE, both here and in
        // every branch below.
        val foreground = findForeground(videoWrapper)
        val foregroundLayoutParams = foreground?.layoutParams as? ViewGroup.MarginLayoutParams
        if (foreground != null && foreground.visibility == View.VISIBLE) {
            RecommendLayoutHelper.alignTopCenter(foregroundLayoutParams)
        }

        val fullRatio = fullWidth * 1.0f / fullHeight

        if (isWideVideo) {
            var heightDelta = videoHeight - targetHeight
            // When only translating, heightDelta is kept at zero or above so the wrapper never
            // grows past videoHeight.
            if (onlyTransY) {
                if (targetHeight > videoHeight) {
                    verticalOffset = (targetHeight - videoHeight) / 2.toFloat()
                }
                if (heightDelta < 0) {
                    heightDelta = 0
                }
            }

            val topOffset = (minHeight + videoHeight * mapTop).toFloat()

            // The height goes from videoHeight at progress 0 to targetHeight at progress 1.
            // Example: 1000 and 800 at progress 0.5 give 900, and the width follows the video's
            // aspect ratio.
            layoutParams.height = (videoHeight - heightDelta * transitionProgress).toInt()
            var newHeight: Int = layoutParams.height
            layoutParams.width = (layoutParams.height * aspectRatio).toInt()
            // The top margin moves from the recorded start position (minHeight plus the mapTop
            // share of videoHeight) to the centering offset.
            layoutParams.topMargin = (topOffset + (verticalOffset - topOffset) * transitionProgress).toInt()

            Log.e("topMargin", "topMargin = ${layoutParams.topMargin}")

            var topMargin: Int = layoutParams.topMargin
            if (foreground != null && foreground.visibility == View.VISIBLE) {
                foregroundLayoutParams?.height = newHeight
                foregroundLayoutParams?.width = (layoutParams.height * aspectRatio).toInt()
                foregroundLayoutParams?.topMargin = topMargin
            }

            // The inner video view shrinks from fullHeight to targetHeight, and its width keeps
            // the full-screen aspect ratio instead of the video's.
            videoViewLayoutParams?.height =
                (fullHeight - (fullHeight - targetHeight) * transitionProgress).toInt()
            videoViewLayoutParams?.width = (videoViewLayoutParams!!.height * fullRatio).toInt()
        } else if (mapBottom - mapTop != 1.0) {
            // Example: targetHeight 800 over mappedRange 1000 gives 0.8. A translate-only
            // full-screen scroll forces 1.0, so the size stays the same.
            var scaleRatio = targetHeight / mappedRange
            if (onlyTransY && fullScreen) {
                scaleRatio = 1.0
            }

            val adjustedHeight = (this.targetHeight / mappedRange * videoHeight)

            layoutParams.height = (videoHeight - (videoHeight - scaleRatio * videoHeight) * transitionProgress).toInt()
            var newHeight: Int = layoutParams.height

            layoutParams.width = (layoutParams.height * aspectRatio).toInt()

            // The end margin shifts the video up by the scaled mapTop share so the mapped slice
            // starts at verticalOffset. Example: videoHeight 2000, mapTop 0.2 and scale 0.8 give
            // verticalOffset − 320.
            layoutParams.topMargin = (minHeight + (verticalOffset + (-videoHeight * mapTop * scaleRatio).toFloat() - minHeight) * transitionProgress).toInt()

            var topMargin: Int = layoutParams.topMargin
            if (foreground != null && foreground.visibility == View.VISIBLE) {
                foregroundLayoutParams?.height = newHeight
                foregroundLayoutParams?.width = (layoutParams.height * aspectRatio).toInt()
                foregroundLayoutParams?.topMargin = topMargin
            }

            videoViewLayoutParams?.height =
                (fullHeight - (fullHeight - scaleRatio * fullHeight) * transitionProgress).toInt()
            videoViewLayoutParams?.width = (videoViewLayoutParams!!.height * fullRatio).toInt()
        } else if (onlyTransY && fullScreen) {
            layoutParams.topMargin = ((rootView.measuredHeight - videoHeight) / 2f).toInt()
            val topMargin: Int = layoutParams.topMargin
            videoWrapper.translationY = -adjustedOffset / 2f
            if (foreground != null && foreground.visibility == View.VISIBLE) {
                foregroundLayoutParams?.topMargin = topMargin
            }
        } else {
            // Example: root height 2000 and videoHeight 1600 give 200 of padding. At progress 0.5
            // the top margin is 100, and it reaches 0 at progress 1.
            val verticalPadding = (rootView.measuredHeight - videoHeight) / 2f
            val newHeight = (videoHeight - (videoHeight - targetHeight) * transitionProgress).toInt()
            val newWidth = (newHeight * aspectRatio).toInt()
            val topMargin = (verticalPadding - (verticalPadding - 0) * transitionProgress).toInt()

            layoutParams.height = newHeight
            layoutParams.width = newWidth
            layoutParams.topMargin = topMargin

            if (foreground != null && foreground.visibility == View.VISIBLE) {
                foregroundLayoutParams?.height = newHeight
                foregroundLayoutParams?.width = newWidth
                foregroundLayoutParams?.topMargin = topMargin
            }

            videoViewLayoutParams?.height = newHeight
            videoViewLayoutParams?.width = (videoViewLayoutParams!!.height * fullRatio).toInt()
            videoViewLayoutParams?.topMargin = 0
        }

        // offset is already clamped to zero or above by applyScale, so 0 means fully back at rest.
        // The masks and the layout params are then restored, and at any other offset the masks
        // stay hidden.
        if (offset == 0f) {
            restoreVisibility(videoWrapper)
            RecommendLayoutHelper.resetLayoutParams(contentView, minWidth)
            val contentForeground = contentView?.let { findForeground(it) }
            RecommendLayoutHelper.resetLayoutParams(contentForeground, maxWidth)
            VideoScalingLogger.log("ResetParams, ${aweme?.aid}, reset by resize")
        } else {
            hideMasks(videoWrapper)
        }

        if (onlyTransY) {
            // The shadow moves up by half the offset, in step with the translate-only wrapper.
            val parallaxOffset = -(offset / 2).toFloat()
            shadowView?.translationY = parallaxOffset
        }

        index = layoutParams.height
        // The layout params were changed in place, which does not trigger a new layout by itself,
        // so each changed view is asked for one.
        videoView?.requestLayout()
        videoWrapper.requestLayout()
        if (foreground != null && foreground.visibility == View.VISIBLE) {
            foreground.requestLayout()
        }
        // Between the ends, animating picks which form scale takes. At progress 1 scale resets
        // to 0 and animating turns true; at progress 0 scale resets to 0 and animating turns
        // false.
        scale = if (animating) (minHeight + videoHeight * mapTop).toFloat() - layoutParams.topMargin else layoutParams.topMargin.toFloat()
        if (transitionProgress >= 1f) {
            scale = 0f
            animating = true
            // Clearing coverVisible at either end lets the next applyScale call take renderRatio
            // again instead of keeping ratio.
            coverVisible = false
        }
        if (transitionProgress == 0f) {
            scale = 0f
            animating = false
            coverVisible = false
        }
    }

    private fun hideMasks(videoWrapper: View) {
        findPlayBackground(videoWrapper)?.apply { visibility = View.GONE }
        findBottomMask(videoWrapper)?.apply { visibility = View.GONE }
        findTopMask(videoWrapper)?.apply { visibility = View.GONE }
    }

    /**
     * -1 means no visibility was saved for that view, so it is left as it is.
     */
    private fun restoreVisibility(videoWrapper: View) {
        if (pivotX != -1) {
            findPlayBackground(videoWrapper)?.visibility = pivotX
        }
        if (gravity != -1) {
            findBottomMask(videoWrapper)?.visibility = gravity
        }
        if (pivotY != -1) {
            findTopMask(videoWrapper)?.visibility = pivotY
        }
    }

    /**
     * Only the first value is kept. A later call would otherwise record the GONE that hideMasks
     * set and lose the original visibility.
     */
    private fun saveVisibility(videoWrapper: View) {
        findPlayBackground(videoWrapper)?.let {
            if (pivotX == -1) pivotX = it.visibility
        }
        findTopMask(videoWrapper)?.let {
            if (pivotY == -1) pivotY = it.visibility
        }
        findBottomMask(videoWrapper)?.let {
            if (gravity == -1) gravity = it.visibility
        }
    }

    /**
     * These lookups search the wrapper's grandparent, so they find views that sit beside the
     * wrapper's parent.
     */
    private fun findPlayBackground(videoWrapper: View): View? {
        return ((videoWrapper.parent).parent as View).findViewById(R.id.fullvideo_play_background)
    }

    private fun findTopMask(videoWrapper: View): View? {
        return ((videoWrapper.parent).parent as View).findViewById(R.id.videoview_top_mask)
    }

    private fun findBottomMask(videoWrapper: View): View? {
        return ((videoWrapper.parent).parent as View).findViewById(R.id.videoview_bottom_mask)
    }

    private fun findForeground(videoWrapper: View): View? {
        return ((videoWrapper.parent).parent as View).findViewById(R.id.fullvideo_play_foreground)
    }


    /**
     * Fires onShow once when offset passes animDuration and onHide once when it falls back.
     * enabled remembers which was sent last, so scroll frames don't repeat it.
     */
    private fun handleThreshold(offset: Float, aid: String?) {
        // An offset equal to animDuration counts as the hide side. Example: if enabled starts true
        // and animDuration is 200, offsets 150, 250, 260 and 180 send onShow at 250 and onHide at
        // 180 only.
        if (offset > animDuration) {
            if (enabled) {
                invokeCallback(true)
                enabled = false
            }
        } else {
            if (!enabled) {
                invokeCallback(false)
                enabled = true
            }
        }
    }

    private fun invokeCallback(show: Boolean) {
        // A listener left null is skipped, so either callback is optional.
        if (show) callbacks.onShow?.invoke()
        else callbacks.onHide?.invoke()
    }
}
