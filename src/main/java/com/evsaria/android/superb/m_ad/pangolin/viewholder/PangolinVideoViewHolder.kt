/*
 * Puts a video ad's view into a feed cell and tracks its playback state. bind resets the playing
 * and ended flags. For a video ad with a valid URL, it sizes the container from the video's
 * dimensions, installs an IPangolinVideoListener that updates those flags, and moves the ad's view
 * into the container. pauseVideo and resumeVideo reach the video controller through the most
 * recently bound cell.
 */
package com.evsaria.android.superb.m_ad.pangolin.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinVideoListener
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.utils.DependencyCenter
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.m_feedui_common.util.VideoRatioHelper
import com.evsaria.superb.video.VideoDataUtils
import com.evsaria.superb.video.VideoSize

class PangolinVideoViewHolder(itemView: View, private val dependencies: DependencyCenter) {
    private val videoContainer: ViewGroup = itemView.findViewById(R.id.feedui_video_container)!!
    /**
     * This is the last bound cell, even when it is null; registerVideoListener, pauseVideo and
     * resumeVideo all read it.
     */
    private var adCell: AdFeedCell? = null

    private var videoPlaying: Boolean = false
    private var videoEnded: Boolean = false

    /**
     * Holds the model from the last bind whose cell carried one; updateVideoLayout reads it.
     */
    private var adModel: AdModel? = null

    fun setVideoPlaying(playing: Boolean) {
        videoPlaying = playing
    }

    fun isVideoPlaying(): Boolean {
        return videoPlaying
    }

    fun setVideoEnded(ended: Boolean) {
        videoEnded = ended
    }

    fun isVideoEnded(): Boolean {
        return videoEnded
    }

    fun bind(context: DockerContext, cell: AdFeedCell?) {
        this.adCell = cell
        // The flags are reset before the early return, so a cell without a model always reports
        // that it is neither playing nor ended.
        videoPlaying = false
        videoEnded = false

        val adModel = cell?.adInfo?.adModel ?: return
        this.adModel = adModel

        // For other ads, the container's size and children are left as they were.
        if (AdModel.isVideoAd(this.adModel) && AdModel.isVideoUrlValid(this.adModel)) {
            updateVideoLayout()

            registerVideoListener()

            (this.adModel?.getPangolinView())?.apply {
                // Clearing the container first makes sure it holds only this ad's view.
                videoContainer.removeAllViews()
                videoContainer.addView(this)
            }
        }
    }

    private fun updateVideoLayout() {
        // The screen's shorter side serves as the width limit and as the base for the height
        // limits.
        val minScreenLength = VideoDataUtils.getMinScreenSide(videoContainer.context)

        val videoWidth = adModel?.videoModel?.width ?: 0
        val videoHeight = adModel?.videoModel?.height ?: 0

        // Missing dimensions fall back to the short side for width and to 16:9 for height. For
        // example, with a short side of 1080 and both dimensions 0, the size becomes 1080 by 607.
        var videoWidthTmp = if (videoWidth > 0) videoWidth else minScreenLength
        var videoHeightTmp = if (videoHeight > 0) videoHeight else videoWidthTmp * 9 / 16

        // The fallback ratio sits just above the normal threshold, so it takes the last branch
        // below, where the height limit equals the short side.
        val videoRatio = if (videoHeightTmp > 0) videoWidthTmp.toFloat() / videoHeightTmp else (VideoRatioHelper.getNormalRatioThreshold() + 0.1).toFloat()

        val maxContentHeight: Int

        // A smaller ratio means a taller video. Tall and normal videos get a height limit equal to
        // the short side divided by their configured ratio.
        if (videoRatio <= VideoRatioHelper.getTallRatioThreshold()) {
            maxContentHeight = (minScreenLength / VideoRatioHelper.getTallHeightRatio()).toInt()
        } else if (videoRatio <= VideoRatioHelper.getNormalRatioThreshold()) {
            maxContentHeight = (minScreenLength / VideoRatioHelper.getNormalHeightRatio()).toInt()
        } else {
            maxContentHeight = minScreenLength
        }

        val videoSize = computeVideoSize(videoWidthTmp, videoHeightTmp, minScreenLength, maxContentHeight)

        val layoutParams = getVideoLayoutParams()
        layoutParams.width = videoSize.viewWidth
        layoutParams.height = videoSize.viewHeight
        videoContainer.layoutParams = layoutParams
    }

    private fun getVideoLayoutParams(): ViewGroup.LayoutParams {
        // Existing params are reused and changed in place. Otherwise, params of the class matching
        // the container's own type are built; the caller overwrites their width and height either
        // way.
        var layoutParams = videoContainer.layoutParams

        if (layoutParams != null) {
            return layoutParams
        }

        layoutParams = when (videoContainer) {
            is FrameLayout -> {
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            is RelativeLayout -> {
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            is LinearLayout -> {
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            else -> {
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        return layoutParams
    }

    private fun computeVideoSize(videoWidth: Int, videoHeight: Int, maxContentWidth: Int, maxContentHeight: Int): VideoSize {
        val itemHeightMargin = videoContainer.resources.getDimensionPixelSize(R.dimen.ad_cell_item_height_margin)

        var maxContentHeightTmp = maxContentHeight

        // When the height limit plus the item margin reaches the screen's longer side, the margin
        // is subtracted. For example, a limit of 2300 with a margin of 100 against a long side of
        // 2340 gives 2200.
        if (maxContentHeightTmp + itemHeightMargin >= VideoDataUtils.getMaxScreenSide(videoContainer.context)) {
            maxContentHeightTmp -= itemHeightMargin
        }

        // The first two entries of the result become the view's width and height.
        val dims = VideoDataUtils.fitInside(intArrayOf(videoWidth, videoHeight), intArrayOf(maxContentWidth, maxContentHeightTmp))

        // Callers read only the viewWidth and viewHeight of this object.
        return VideoSize(dims[0], dims[1], maxContentWidth, dims[1], maxContentWidth, maxContentHeightTmp)
    }

    private fun registerVideoListener() {
        // pangolin的视频播放相关回调
        val videoListener = object : IPangolinVideoListener {
            override fun onVideoStart() {
                setVideoPlaying(true)
            }

            override fun onVideoPause() {
                setVideoPlaying(false)
            }

            override fun onVideoResume() {
                setVideoPlaying(true)
            }

            override fun onVideoCompleted() {
                setVideoPlaying(false)
                setVideoEnded(true)
            }

            override fun onVideoError(errCode: Int, errMsg: String) {
                setVideoPlaying(false)
                setVideoEnded(false)
            }
        }

        // If the cell has no pangolinAdModel, no listener is set and the flags change only when
        // the video is bound again.
        adCell?.adInfo?.adModel?.pangolinAdModel?.setVideoListener(videoListener)
    }

    fun getVideoContainer(): ViewGroup {
        return videoContainer
    }

    fun pauseVideo() {
        // Each step is null-safe, so without a bound cell or a controller this does nothing;
        // resumeVideo behaves the same way.
        adCell?.adInfo?.adModel?.pangolinAdModel?.getVideoController()?.pauseVideo()
    }

    fun resumeVideo() {
        adCell?.adInfo?.adModel?.pangolinAdModel?.getVideoController()?.resumeVideo()
    }
}
