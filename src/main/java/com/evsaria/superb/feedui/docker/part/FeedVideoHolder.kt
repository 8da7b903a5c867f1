/*
 * Plays a feed cell's video inside a list item and reports its playback to the feed. bind stores
 * the docker context, the cell and a dependency container, then passes the cell and its VideoModel
 * to the inherited bind, and later callbacks read those fields. On a playback-state change the
 * inherited handler runs first. The state then becomes log events through an IFeedLogController
 * taken lazily from the docker context, and every state is passed on to an ImpressionListener from
 * the container. Most overrides begin with a PatchProxy check; when it reports the call as
 * supported, its result is returned and the body below is skipped.
 */
package com.evsaria.superb.feedui.docker.part

import android.graphics.Rect
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.i_video.VideoFeedCallback
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.FeedCardCell
import com.evsaria.android.supvideoview.config.PlayerConfigBuilder
import com.evsaria.android.supvideoview.layer.VideoLayerView
import com.evsaria.android.supvideoview.listener.SpeedListener
import com.evsaria.android.supvideoview.videoview.SupVideoView
import com.evsaria.android.uikit.base.IItemVisibilityListener
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.android.utils.ViewHelper
import com.evsaria.superb.video.fullscreen.FullScreenListener
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.dependency.RefreshCallback
import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController
import com.evsaria.superb.i_feedui.docker.depend.ImpressionListener
import com.evsaria.superb.m_feedui_common.util.VideoRatioHelper
import com.evsaria.superb.video.VideoAttentionManager
import com.evsaria.superb.video.VideoConfig
import com.evsaria.superb.video.VideoDataUtils
import com.evsaria.superb.video.viewholder.AbsVideoViewHolder
import com.evsaria.superb.video.viewholder.part.VideoPartHolder

open class FeedVideoHolder protected constructor() : AbsVideoViewHolder(null),
    SpeedListener, IItemVisibilityListener, VideoPartHolder {

    /**
     * Set only by bind. onPlayStateChanged and togglePlayback read it, so calling either before
     * the first bind throws UninitializedPropertyAccessException.
     */
    private lateinit var utilHelper: DependencyContainer
    /**
     * Kotlin's lazy runs FeedLogControllerLazy once, on the first log event, and keeps that result
     * even when it is null, so bind must have set dockerContext before then.
     */
    private val feedLogControllerLazy: Lazy<IFeedLogController?> = lazy(FeedLogControllerLazy(this))
    /**
     * The bound cell; log events are sent only when it is a FeedCardCell.
     */
    private var feedCell2: AbsFeedCell? = null
    private var dockerContext: DockerContext? = null
    override fun getDockerContext(): DockerContext? {
        return dockerContext
    }
    /**
     * A plain flag for setItemVisible and isItemVisible; onItemVisibilityChanged does not touch
     * it.
     */
    private var itemVisible: Boolean = false

    /** Binds the cell's video in its docker context; the container is the cell's part registry. */
    fun bind(context: DockerContext, cell: AbsFeedCell?, container: DependencyContainer) {
        dockerContext = context
        feedCell2 = cell
        utilHelper = container
        // The inherited bind receives the cell together with the VideoModel that VideoDataUtils
        // reads from it.
        bind(cell, VideoDataUtils.getVideoModelFromCell(cell))
    }

    override fun reset() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 32792).isSupported) {
            return
        }
        // The inherited reset runs first. The player is then released only when it is not full
        // screen, so a full-screen session keeps its player.
        super.reset()
        if (!videoView.isFullScreen()) {
            videoView.release()
        }
        // Attention tracking is stopped by the video's uri, and the model's cache is updated, only
        // when a model is bound.
        this.videoModel?.uri?.let {
            VideoAttentionManager.stopAttention(it)
        }
        this.videoModel?.let { updateCacheForVideo(it) }
    }

    override fun createVideoListener(): VideoFeedCallback? {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 32790)
        if (result.isSupported) {
            return result.result as VideoFeedCallback?
        }
        // Resolved from the docker context on every call; with no context bound this returns null.
        return dockerContext?.getDockerDependency<VideoFeedCallback>(VideoFeedCallback::class.java)
    }

    override fun preloadWithLog(cell: AbsFeedCell?, videoModel: VideoModel) {
        if (PatchProxy.proxy(arrayOf(cell, videoModel), this, changeQuickRedirect, false, 32791).isSupported) {
            return
        }
        // Preloading and its logging go through the inherited method when any one of the three
        // VideoConfig switches is on; with all three off nothing is preloaded.
        if (VideoConfig.getInstance().isPreloadEnabled ||
            VideoConfig.getInstance().isAutoPlayEnabled  ||
            VideoConfig.getInstance().isFeedPreloadEnabled
        ) {
            super.preloadWithLog(cell, videoModel)
        }
    }

    override fun onPlayerConfigChanged(playerConfig: PlayerConfigBuilder) {
        if (PatchProxy.proxy(arrayOf(playerConfig), this, changeQuickRedirect, false, 32788).isSupported) {
            return
        }
        playerConfig.applyDefaults()
    }

    override fun shouldAutoReplay(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 32786)
        if (result.isSupported) {
            return result.result as Boolean
        }
        val model = videoModel
        // Auto replay needs a bound model, no replay so far (count 0), the enableAutoReplay
        // switch, and a duration no longer than autoReplayDuration. For example, against a limit
        // of 15, a duration of 12 replays once and a duration of 20 does not.
        return model != null && videoView.getReplayCount() < 1 &&
            enableAutoReplay &&
            model.duration.toInt() <= autoReplayDuration
    }

    override fun shouldUseSolidBackground(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 32785)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return videoModel?.let {
            val height = it.height
            val width = it.width
            // True only for frames wider than 16:9. 1920x800 gives 2.4 and is true, while
            // 1920x1080 equals 16/9 and is false. The height check keeps a zero height out of the
            // division.
            height > 0 && width * 1.0f / height > 16.0f / 9.0f
        } ?: false
    }


    override fun onPlayingChanged(playing: Boolean) {
        val result = PatchProxy.proxy(arrayOf(if (playing) (1.toByte()) else (0.toByte())), this, changeQuickRedirect, false, 32776)
        if (result.isSupported) {
            return
        }
        // The playing flag reaches statsHelper, when present, before the inherited handler sees
        // it.
        statsHelper?.notifyPlaying(playing)

        super.onPlayingChanged(playing)
    }

    override fun onPlayStateChanged(playbackState: Int) {
        if (PatchProxy.proxy(arrayOf(playbackState), this, changeQuickRedirect, false, 32789).isSupported) {
            return
        }
        super.onPlayStateChanged(playbackState)

        when (playbackState) {
            // State 3 logs a video_play event with value 0.
            3 -> {
                val feedCell = feedCell2 as? FeedCardCell
                feedCell?.let {
                    getFeedLogController()?.sendVideoEvent("video_play", it, 0)
                }
            }
            // States 0 and 4 log a pause and the watched duration, truncated to Int, both as a
            // video event and as a recommend event.
            0,
            4 -> {
                // 统计视频时长
                val feedCell = feedCell2 as? FeedCardCell
                feedCell?.let {
                    getFeedLogController()?.sendVideoEvent("video_pause", it, 0)
                    getFeedLogController()?.sendVideoEvent(
                        "video_duration",
                        it,
                        videoView.watchedDuration.toInt()
                    )
                    getFeedLogController()?.sendRecommendEvent(
                        "csj_sp_rec_video_duration",
                        it,
                        videoView.watchedDuration.toInt(),
                        0.0f
                    )
                }
            }
            // State 5 leaves full screen first and then resets the player.
            5 -> {
                if (videoView.isFullScreen()) {
                    videoView.exitFullScreen()
                }
                videoView.resetPlayer()
            }
        }
        // Every state, including ones not matched above, reaches the ImpressionListener if the
        // container provides one.
        utilHelper.resolve(ImpressionListener::class.java)?.onPositionChanged(playbackState)
    }


    override fun setItemVisible(visible: Boolean) {
        itemVisible = visible
    }

    override fun isItemVisible(): Boolean {
        return itemVisible
    }

    override fun onItemVisibilityChanged(visible: Boolean) {
    }

    override fun isPortrait(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 32778)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // A model with a positive height is portrait when width/height is below VideoRatioHelper's
        // portrait ratio; for example, 720x1280 gives 0.5625. With no model or a zero height, the
        // inherited answer is used.
        return (videoModel?.takeIf { it.height > 0 }?.let {
            (it.width * 1.0f / it.height) < VideoRatioHelper.getPortraitRatio()
        } ?: super.isPortrait())
    }

    override fun togglePlayback() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 32777).isSupported) {
            return
        }
        // Playback is not toggled here; the call asks the container's RefreshCallback, if there is
        // one, to refresh.
        utilHelper.resolve(RefreshCallback::class.java)?.onRefresh()
    }

    override fun getViewBounds(): Rect? {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 32782)
        if (result.isSupported) {
            return result.result as Rect
        }
        return ViewHelper.getBoundsInWindow(videoView as View)
    }

    override fun getSupVideoView(): SupVideoView {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 32796)
        if (result.isSupported) {
            return result.result as SupVideoView
        }
        // The inherited videoView is cast, so it must be a SupVideoView or this throws
        // ClassCastException.
        return videoView as SupVideoView
    }

    /**
     * This holder supplies neither a layer view nor a full-screen listener.
     */
    override fun createMediaController(): VideoLayerView? {
        return null
    }

    override fun getFullScreenListener(): FullScreenListener? {
        return null
    }

    private fun getFeedLogController(): IFeedLogController? {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 32783)
        if (result.isSupported) {
            return result.result as IFeedLogController?
        }
        // Reads through the lazy, so the docker context is queried only on the first call.
        return feedLogControllerLazy.value
    }

    /**
     * A function object handed to lazy. It keeps the holder so that it reads dockerContext when it
     * first runs rather than at construction.
     */
    class FeedLogControllerLazy constructor(private val holder: FeedVideoHolder) : () -> IFeedLogController? {

        override fun invoke(): IFeedLogController? {
            val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 32775)
            if (result.isSupported) {
                return result.result as IFeedLogController?
            }
            return holder.dockerContext?.getDockerDependency(IFeedLogController::class.java)
        }

        companion object {
            /**
             * A static field that the PatchProxy check in invoke receives.
             */
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        /**
         * A static field passed to each PatchProxy check in this class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
