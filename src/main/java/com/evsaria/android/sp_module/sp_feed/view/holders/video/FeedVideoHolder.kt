/*
 * Plays one feed video inside a list row. bindItemData turns the row's item into a video model,
 * sizes the player to the screen, preloads and binds it, and hides the video area when no model
 * comes back. Sizing keeps its screen width and ratio limits in the companion, so every holder
 * writes the same screenWidth. Player callbacks flow back out: play state and mute changes go to
 * one PlayStateListener, and taps routed through togglePlayback go to the click listener. Most
 * methods first consult PatchProxy and, when it reports the call as supported, return its result
 * instead of running their body.
 */
package com.evsaria.android.sp_module.sp_feed.view.holders.video

import android.view.View
import android.view.ViewGroup
import com.bytedance.common.utility.UIUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.sp_module.playerconfig.PlayerConfig
import com.evsaria.android.sp_module.playerconfig.layer.LayerHostView
import com.evsaria.android.sp_module.player.listener.MuteListener
import com.evsaria.android.sp_module.player.view.VideoPlayerView
import com.evsaria.android.sp_module.shortplay.R
import com.evsaria.android.sp_module.sp_feed.repo.model.ShortPlayItem
import com.evsaria.android.sp_module.sp_feed.view.ViewItemData
import com.evsaria.android.sp_module.video.m_video.AbsVideoViewHolder
import com.evsaria.android.sp_module.video.m_video.VideoLayoutParams
import com.evsaria.android.sp_module.video.m_video.VideoUtils2
import com.evsaria.android.sp_module.video.m_video.videoview.CommonVideoView
import com.evsaria.android.base.model.VideoModel

open class FeedVideoHolder(private val itemView: View) :
    AbsVideoViewHolder(itemView.findViewById<CommonVideoView>(R.id.feedui_cell_video)), MuteListener {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * The companion is shared by all holders, and computeVideoSize overwrites screenWidth on
         * each call with the shorter screen side.
         */
        private var screenWidth = 0
        /**
         * With both limits at 1.0, a ratio below 1 takes the low branch in computeVideoSize, a
         * ratio above 1 takes the screen-width branch, and exactly 1 takes the middle branch.
         */
        private var maxRatio = 1.0
        private var minRatio = 1.0
        private var sizeLimit = 200
        /**
         * computeVideoSize divides the screen width by this scale, so the allowed height comes out
         * larger than the width; lowRatioScale starts equal to it.
         */
        private var midRatioScale = 0.8928571428571428
        private var lowRatioScale = midRatioScale
    }

    /**
     * Set on each bind that yields a model; updateVideoSize returns early while it is null.
     */
    private var videoSize: VideoLayoutParams? = null
    private var itemData: ViewItemData? = null

    private var playStateListener: PlayStateListener? = null
    private var clickListener: View.OnClickListener? = null
    /**
     * Starts true in init; shouldMute reports this flag directly, and setReady changes it.
     */
    private var ready = false
    private var videoContainer: ViewGroup = itemView.findViewById(R.id.feedui_video_container)

    init {
        ready = true

        videoView = itemView.findViewById(R.id.feedui_cell_video)
    }

    fun setPlayStateListener(playStateListener: PlayStateListener?) {
        this.playStateListener = playStateListener
    }

    fun setClickListener(clickListener: View.OnClickListener?) {
        this.clickListener = clickListener
    }

    fun bindItemData(viewItemData: ViewItemData, index: Int) {
        val patchProxy = PatchProxy.proxy(
            arrayOf(viewItemData, index),
            this,
            changeQuickRedirect,
            false,
            21700
        )
        if (patchProxy.isSupported) return
        itemData = viewItemData

        // Throws ClassCastException if the item is not a ShortPlayItem. A null model hides the
        // video area.
        videoModel =
            VideoUtils2.fromFeedItem(viewItemData.itemData as ShortPlayItem, true)
        if (videoModel != null) {
            videoContainer.visibility = ViewGroup.VISIBLE
            videoView.visibility = ViewGroup.VISIBLE
            // The size is computed and the aspect ratio set before preload and bind, and the
            // computed params are applied once more after bind.
            videoSize = computeVideoSize(videoModel!!)
            updateVideoSize()
            preloadVideo(videoModel!!)
            bind(videoModel!!)
            updateVideoSize(videoSize!!)

            // Added on every bind that has a model; unbind removes it, and the hidden branch adds
            // nothing.
            videoView.addMuteListener(this@FeedVideoHolder)
        } else {
            // Both the container and the view go GONE, so the row keeps no space for video.
            videoContainer.visibility = ViewGroup.GONE
            videoView.visibility = ViewGroup.GONE
        }
    }

    /** The player's mute state changed: listeners get state 2, which syncs their mute icon. */
    override fun onMuteChanged(isMute: Boolean) {
        playStateListener?.onStateChanged(2)
    }

    fun unbind() {
        val patchProxy = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            21694
        )
        if (patchProxy.isSupported) return
        videoView.removeMuteListener(this)
    }

    override fun preloadVideo(videoModel: VideoModel) {
        val patchProxy = PatchProxy.proxy(
            arrayOf(videoModel),
            this,
            changeQuickRedirect,
            false,
            21702
        )
        if (patchProxy.isSupported) return
        super.preloadVideo(videoModel)
    }

    override fun applyPlayerConfig(playerConfig: PlayerConfig.Builder) {
        val patchProxy = PatchProxy.proxy(
            arrayOf(playerConfig),
            this,
            changeQuickRedirect,
            false,
            21698
        )
        if (patchProxy.isSupported) return
        playerConfig.keepScreenOn()
    }

    override fun shouldShowCover(): Boolean {
        val patchProxy =
            PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 21695)
        if (patchProxy.isSupported) return patchProxy.result as Boolean
        // True for videos wider than 16:9
        return videoModel?.let {
            // The height check avoids dividing by zero, and a null model also yields false.
            it.height > 0 && it.width.toFloat() / it.height > 1.7777778f
        } == true
    }

    override fun setReady(ready: Boolean) {
        this.ready = ready
    }

    override fun shouldMute(): Boolean {
        return ready
    }

    private fun updateVideoSize() {
        val patchProxy =
            PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 21704)
        if (patchProxy.isSupported) return
        if (videoModel == null || videoSize == null) {
            return
        }

        // The ratio is width over height, so 720x1280 gives 0.5625; the first argument is passed
        // as the constant 2.
        videoView.setAspectRatio(
            2,
            videoModel!!.width.toFloat() / videoModel!!.height
        )
    }

    // Fits the video to the screen width and caps the height by its aspect ratio
    private fun computeVideoSize(video: VideoModel): VideoLayoutParams {
        val patchProxy = PatchProxy.proxy(
            arrayOf(video),
            this,
            changeQuickRedirect,
            false,
            21697
        )
        if (patchProxy.isSupported) return patchProxy.result as VideoLayoutParams
        // A zero height makes the ratio Infinity, or NaN when the width is also zero; neither is
        // below minRatio, so both reach the screenWidth branch below.
        val ratio = video.width.toFloat() / video.height
        var maxHeight: Int
        screenWidth = VideoUtils2.getMinScreenSide(itemView.context)
        // For a 1080 px short side, a 720x1280 video (ratio 0.5625) gets 1080 / 0.8928571 = 1209
        // after truncation, while a 1280x720 video gets 1080.
        maxHeight =
            if (ratio < minRatio) (screenWidth / lowRatioScale).toInt() else if (!(ratio <= maxRatio)) screenWidth else (screenWidth / midRatioScale).toInt()
        // When the height plus 108dp reaches the longer screen side, 108dp is taken off. At
        // density 3, 108dp is 324 px, so 1209 drops to 885 only when the long side is 1533 px or
        // less.
        maxHeight =
            if (maxHeight + UIUtils.dip2Px(itemView.context, 108f)
                    .toInt() >= VideoUtils2.getMaxScreenSide(itemView.context)
            ) maxHeight - UIUtils.dip2Px(itemView.context, 108f)
                .toInt() else maxHeight
        // fitSize receives the video size and a box of screenWidth by maxHeight; its two results
        // become the first width and height of the params.
        val size = VideoUtils2.fitSize(
            intArrayOf(
                video.width,
                video.height
            ), intArrayOf(screenWidth, maxHeight)
        )
        // For videos wider than 16:9, the fourth value is the fixed height from getVideoHeight
        // instead of the fitted height.
        return VideoLayoutParams(
            size[0], size[1],
            screenWidth,
            if (ratio > 1.7777778f) VideoUtils2.getVideoHeight(videoView.context) else size[1],
            screenWidth, maxHeight
        )
    }

    override fun isVerticalVideo(): Boolean {
        val patchProxy = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            21692
        )
        if (patchProxy.isSupported) return patchProxy.result as Boolean
        // A null model or a non-positive height falls back to the base class's answer.
        return videoModel?.let {
            if (it.height > 0) {
                // 720x1280 gives 0.5625, so it is vertical. 1280x720 and 1080x1080 give 1.78 and
                // 1, so they are not.
                it.width.toFloat() / it.height < maxRatio
            } else super.isVerticalVideo()
        } ?: super.isVerticalVideo()
    }

    override fun togglePlayback() {
        val patchProxy =
            PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 21691)
        if (patchProxy.isSupported) return
        // With no click listener set, a tap does nothing.
        clickListener?.onClick(videoView)
    }

    override fun onPlayStateChanged(playState: Int) {
        val patchProxy = PatchProxy.proxy(
            arrayOf(playState),
            this,
            changeQuickRedirect,
            false,
            21699
        )
        if (patchProxy.isSupported) return
        // The base class handles the state first, and the listener hears it last, after any replay
        // for state 5.
        super.onPlayStateChanged(playState)
        // On state 5 the video restarts with replay; when the view reports tiny-window mode, full
        // screen is forcibly exited first.
        if (playState == 5) {
            if (videoView.isTinyWindow()) {
                videoView.forceExitFullScreen()
            }
            videoView.replay()
        }
        playStateListener?.onStateChanged(playState)
    }

    fun getPlayerView(): VideoPlayerView {
        val patchProxy = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            21693
        )
        if (patchProxy.isSupported) return patchProxy.result as VideoPlayerView
        // Throws ClassCastException if the base class's video view is not a VideoPlayerView.
        return videoView as VideoPlayerView
    }

    override fun createMediaController(): LayerHostView? {
        return null
    }
}
