/*
 * Implements the video service by delegating to shared player, progress and preload managers.
 * Play-state events reach registered listeners through a single inner listener, which is attached
 * to VideoPlayerManager only while at least one listener is registered. Progress is read from the
 * live video view when it is showing the asked-for video, and otherwise from PlayProgressManager,
 * keyed by the id's hash code as a string. Opening the player goes through a router and keeps the
 * caller's completion callback in a companion field. Each method first asks PatchProxy and returns
 * early, with the proxied result where there is one, when the call reports isSupported.
 */
package com.evsaria.superb.video

import android.content.Context
import android.graphics.Rect
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.router.SmartRouter
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.i_supplayer.PlayOption
import com.evsaria.android.i_supplayer.SupPlayerUtils
import com.evsaria.android.i_video.IVideoService
import com.evsaria.android.i_video.PlayStateChangeListener
import com.evsaria.android.i_video.ProgressListener
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.supvideoview.PlayerConfigBuilder
import com.evsaria.android.supvideoview.controllerlayer.VideoControllerLayer
import com.evsaria.android.supvideoview.listener.PlayStateListener2
import com.evsaria.android.supvideoview.manager.PlayProgressManager
import com.evsaria.android.supvideoview.manager.VideoPlayerManager
import com.evsaria.android.supvideoview.layer.VideoLayerView
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.superb.i_feedui_common.interfaces.IAutoPlay
import com.evsaria.superb.video.listener.VideoPlayListener
import com.evsaria.superb.video.helper.VideoPreloadHelper
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList

class VideoService : IVideoService {
    /**
     * A copy-on-write list, so a listener can register or unregister during notification without
     * disturbing the loop over the current snapshot.
     */
    private val onPlayStateChangeListeners: MutableList<PlayStateChangeListener> = CopyOnWriteArrayList()
    private val stateChangeListener: PlayStateListener2 = object : PlayStateListener2 {

        // This field belongs to the anonymous listener and is passed to the proxy along with that
        // listener as its receiver.
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun onPlayStateChanged(playerState: Int) {
            if (PatchProxy.proxy(arrayOf(playerState), this, changeQuickRedirect, false, 36349).isSupported) {
                return
            }
            notifyPlayerStateChanged(playerState)
        }
    }

    fun notifyPlayerStateChanged(playerState: Int) {
        if (PatchProxy.proxy(arrayOf(playerState), this, changeQuickRedirect, false, 36355).isSupported) {
            return
        }
        // With no current view, the id becomes an empty string and the status code falls back to
        // -1 before it is converted to a string.
        val videoBean = VideoPlayerManager.getCurrentVideoView()?.getVideoBean()
        val vId = videoBean?.getVideoId() ?: ""
        val newState = SupPlayerUtils.statusCodeToString(videoBean?.getStatusCode() ?: -1)
        var playerState1 = playerState
        // A completed playback is reported as state 6 while the controller layer is in preview mode
        if (playerState == 4) {
            // This local shadows the parameter and holds the preview flag. It is null when there
            // is no current view or the controller view is not a VideoLayerView.
            val playerState = (VideoPlayerManager.getCurrentVideoView()?.getMediaController()?.getControllerView() as? VideoLayerView)
                    ?.iVideoControllerLayer
                    ?.let { it as VideoControllerLayer }
                    ?.isPreviewMode()
            if (playerState == true) {
                playerState1 = 6
            }
        }
        // Every listener gets the same id, status string and possibly remapped state code.
        for (listener in onPlayStateChangeListeners) {
            listener.onPlayStateChanged(vId, newState, playerState1)
        }
    }

    override fun registerPlayStateChangeListener(listener: PlayStateChangeListener) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 36358).isSupported) {
            return
        }
        // The inner listener is attached only when the first listener arrives. The same listener
        // added twice is stored twice.
        if (onPlayStateChangeListeners.isEmpty()) {
            VideoPlayerManager.addPlayStateListener(stateChangeListener)
        }
        onPlayStateChangeListeners.add(listener)
    }

    override fun unRegisterPlayStateChangeListener(listener: PlayStateChangeListener) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 36356).isSupported) {
            return
        }
        // remove drops one occurrence, and the inner listener is detached once the list becomes
        // empty.
        onPlayStateChangeListeners.remove(listener)
        if (onPlayStateChangeListeners.isEmpty()) {
            VideoPlayerManager.removePlayStateListener(stateChangeListener)
        }
    }

    override fun setVideoItemPlayStateChangeListener(listener: ProgressListener?) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 36361).isSupported) {
            return
        }
        VideoEventBridge.setVideoItemPlayStateChangeListener(listener)
    }

    override fun getPlayProgress(videoId: String): Long {
        val result = PatchProxy.proxy(arrayOf(videoId), this, changeQuickRedirect, false, 36360)
        if (result.isSupported) {
            return result.result as Long
        }
        // The live position is used only when the current view is showing this exact id.
        // Otherwise, or when that position is null, the stored value is used.
        val progress = if (VideoPlayerManager.getCurrentVideoView()?.getVideoBean()?.getVideoId() == videoId) {
            VideoPlayerManager.getCurrentVideoView()?.currentProgress
        } else {
            null
        }
        // Stored progress is keyed by the hash code as a string; for example, "abc".hashCode() is
        // 96354, so the key is "96354".
        return progress ?: PlayProgressManager.getProgress(videoId.hashCode().toString())
    }

    override fun getPlayConfig(): HashMap<Any?, Any?>? {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 36352)
        if (result.isSupported) {
            return result.result as HashMap<Any?, Any?>?
        }
        // Builds a fresh map on each call. continuePlaySameVideo falls back to the builder
        // default, and enablePreload is false when there is no play option.
        return hashMapOf<Any?, Any?>(
            Pair<Any?, Any?>("needSaveProgress", playerConfig.needSaveProgress()),
            Pair<Any?, Any?>("continuePlaySameVideo", playerConfig.continuePlaySameVideo() ?: PlayerConfigBuilder.defaultContinuePlaySameVideo()),
            Pair<Any?, Any?>("isLoop", playerConfig.isLoop()),
            Pair<Any?, Any?>("videoDurationThreshold", playerConfig.videoDurationThreshold()),
            Pair<Any?, Any?>("videoPlayThreshold", playerConfig.videoPlayThreshold()),
            Pair<Any?, Any?>("enablePreload", playerConfig.playOption()?.isPreloadEnabled() ?: false)
        )
    }

    override fun getAllPlayProgress(): Map<Int?, Long?>? {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 36353)
        if (result.isSupported) {
            return result.result as Map<Int?, Long?>?
        }
        return PlayProgressManager.getAllProgress()
    }

    override fun setPlayProgress(videoId: String, progress: Long) {
        if (PatchProxy.proxy(arrayOf(videoId, progress), this, changeQuickRedirect, false, 36350).isSupported) {
            return
        }
        // A zero progress removes the persisted entry but still writes 0 to the cache. Any other
        // value is both saved and cached under the same hashed key.
        if (progress == 0L) {
            PlayProgressManager.removeProgress(videoId.hashCode().toString())
            PlayProgressManager.updateCachedProgress(videoId.hashCode().toString(), progress)
        } else {
            PlayProgressManager.saveProgress(videoId.hashCode().toString(), progress)
            PlayProgressManager.updateCachedProgress(videoId.hashCode().toString(), progress)
        }
    }

    /**
     * Built once per service instance, and shared by getPlayConfig and getPlayOption.
     */
    private val playerConfig = PlayerConfigBuilder.Builder().build()

    override fun getPlayOption(): PlayOption? {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 36362)
        if (result.isSupported) {
            return result.result as PlayOption?
        }
        return playerConfig.playOption()
    }

    override fun addPreloadTask(videoModel: VideoModel?) {
        if (PatchProxy.proxy(arrayOf(videoModel), this, changeQuickRedirect, false, 36354).isSupported) {
            return
        }
        // Preload tasks are added and stopped with the definition level derived from the same
        // model, so both calls act on the same level.
        VideoPreloadHelper.addPreloadTask(videoModel, VideoDataUtils.getDefinitionLevel(videoModel))
    }

    /**
     * Always returns null, with no proxy check.
     */
    override fun getPreloadItem(videoModel: VideoModel?): Any? {
        return null
    }

    override fun stopPreloadTask(videoModel: VideoModel?) {
        if (PatchProxy.proxy(arrayOf(videoModel), this, changeQuickRedirect, false, 36359).isSupported) {
            return
        }
        VideoPreloadHelper.stopPreloadTask(videoModel, VideoDataUtils.getDefinitionLevel(videoModel))
    }

    /**
     * Has no body; nothing is retained here.
     */
    override fun retainFileCite(videoModel: VideoModel?) {

    }

    override fun releaseFileCite(videoModel: VideoModel?) {
    }

    override fun playVideoWithCallback(
        context: Context,
        videoModel: VideoModel,
        from: Int,
        canDownload: Boolean,
        videoDownloadModel: VideoModel?,
        autoClose: Boolean,
        disablePullClose: Boolean,
        disableFullScreen: Boolean,
        backgroundColor: String?,
        backgroundImage: String?,
        backgroundImageScaleType: Int,
        originRect: Rect?,
        disableEnterAnim: Boolean,
        disableDragToEndAnim: Boolean,
        callback: (() -> Unit)?
    ) {
        // Boolean arguments are passed to the proxy as bytes, 1 for true and 0 for false.
        if (PatchProxy.proxy(
                arrayOf(
                    context, videoModel, from, (if (canDownload) 1 else 0).toByte(), videoDownloadModel,
                    (if (autoClose) 1 else 0).toByte(),
                    (if (disablePullClose) 1 else 0).toByte(), (if (disableFullScreen) 1 else 0).toByte(),
                    backgroundColor, backgroundImage,
                    backgroundImageScaleType,
                    originRect, (if (disableEnterAnim) 1 else 0).toByte(), (if (disableDragToEndAnim) 1 else 0).toByte(),
                    callback
                ), this, changeQuickRedirect, false, 36363
            ).isSupported
        ) {
            return
        }
        // Stored in the companion, so it is shared across instances. Each call replaces the
        // previous callback, which can be read back through getFinishCallback.
        finishCallback = callback
        SmartRouter
            .buildRoute(context, "//video/play")
            .withParam("bundle_can_download", canDownload)
            .also {
                // The download model is added only when it is non-null, while every other
                // parameter is always added, null values included.
                if (videoDownloadModel != null) it.withParam("bundle_video_download", videoDownloadModel)
            }
            .withParam("bundle_video", videoModel)
            .withParam("bundle_from", from)
            .withParam("bundle_disable_pull_close", disablePullClose)
            .withParam("bundle_auto_close", autoClose)
            .withParam("bundle_disable_fullscreen", disableFullScreen)
            .withParam("bundle_background_color", backgroundColor)
            .withParam("bundle_background_image", backgroundImage)
            .withParam("bundle_background_scale_type", backgroundImageScaleType)
            .withParam("bundle_video_rect", originRect)
            .withParam("bundle_disable_enter_anim", disableEnterAnim)
            .withParam("bundle_disable_drag_to_end_anim", disableDragToEndAnim)
            .open()
    }

    override fun isFeedCanAutoPlay(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 36351)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Auto-play needs both the main switch setting, which defaults to true, and the
        // VideoConfig auto-play check to be true.
        val autoPlaySettings = SettingService.getInstance().getValue("auto_play_main_switch", true, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS)
        val wifiAutoPlayEnable = VideoConfig.getInstance().isAutoPlayEnabled(ContextSupplier.getApplicationContext())
        return autoPlaySettings && wifiAutoPlayEnable
    }

    override fun currentAutoPlayIsAd(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 36357)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Returns false when the reference has been cleared or the holder does not implement
        // VideoPlayListener.
        return (autoPlayingVH.get() as? VideoPlayListener)?.isAdVideo() == true
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * One slot shared by every instance, which holds only the latest callback.
         */
        private var finishCallback: (() -> Unit)? = null

        fun getFinishCallback(): (() -> Unit)? {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 36346)
            if (result.isSupported) {
                return result.result as (() -> Unit)?
            }
            return finishCallback;
        }

        fun setFinishCallback(callback: (() -> Unit)?) {
            if (PatchProxy.proxy(arrayOf(callback), this, changeQuickRedirect, false, 36345).isSupported) {
                return
            }
            finishCallback = callback
        }

        /**
         * Starts as an empty reference, so currentAutoPlayIsAd returns false until
         * setAutoPlayingVH is called.
         */
        private var autoPlayingVH: WeakReference<IAutoPlay> = WeakReference(null)

        fun setAutoPlayingVH(vh: WeakReference<IAutoPlay>) {
            if (PatchProxy.proxy(arrayOf(vh), this, changeQuickRedirect, false, 36347).isSupported) {
                return
            }
            autoPlayingVH = vh
        }

        fun getAutoPlayingVH(): WeakReference<IAutoPlay> {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 36348)
            if (result.isSupported) {
                return result.result as WeakReference<IAutoPlay>
            }
            return autoPlayingVH
        }
    }
}
