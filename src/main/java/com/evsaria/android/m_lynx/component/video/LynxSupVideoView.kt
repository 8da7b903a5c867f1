/*
 * Wraps a video player as a Lynx UI component: Lynx props set the video id, size, cover, duration
 * and full-screen interception, and the id, size and cover are applied to the player in one batch
 * after each update. The first property update builds the controller layer, wires the gesture,
 * controller and play-state callbacks, and attaches the component to the host's lifecycle. Actions
 * registered under the current video id, gestures and host lifecycle events drive play, pause and
 * release, while state changes and full-screen clicks go back to Lynx as custom events. Destroying
 * the host or the component unregisters the action handler and releases the player.
 */
package com.evsaria.android.m_lynx.component.video

import android.content.Context
import android.content.ContextWrapper
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.bytedance.common.utility.NetworkUtils
import com.bytedance.sdk.bridge.Logger
import com.bytedance.sdk.ttlynx.core.action.ActionCallback
import com.bytedance.sdk.ttlynx.core.action.ActionRegistry
import com.facebook.drawee.view.SimpleDraweeView
import com.lynx.react.bridge.Dynamic
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.LynxProp
import com.lynx.tasm.behavior.StylesDiffMap
import com.lynx.tasm.behavior.ui.view.UISimpleView
import com.lynx.tasm.event.LynxCustomEvent
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.i_supplayer.VideoBean
import com.evsaria.android.supvideoview.PlayerConfigBuilder
import com.evsaria.android.supvideoview.event.ControllerEvent
import com.evsaria.android.supvideoview.layer.VideoLayerView
import com.evsaria.android.supvideoview.listener.PlayStateListener2
import com.evsaria.android.uikit.base.ImageViewUtils
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.utils.TimeFormatUtils
import com.evsaria.superb.video.R
import com.evsaria.superb.video.controllerlayer.VideoBeginLayer
import com.evsaria.superb.video.controllerlayer.VideoControllerLayer
import com.evsaria.superb.video.controllerlayer.gesture.GestureLayer
import com.evsaria.superb.video.PlayerConfigSource

class LynxSupVideoView(val context: LynxContext) : UISimpleView<ViewGroup>(context), LifecycleObserver {

    /**
     * Created in createView and null until then, so every use goes through a safe call.
     */
    private var videoPlayer: LynxVideoView? = null
    /**
     * Also the key under which actionCallback is registered in ActionRegistry; empty means nothing
     * is registered.
     */
    private var videoId: String = ""
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0
    private var coverImage: String = ""
    /**
     * Set by the id, size and cover setters and cleared in onPropsUpdated, so several of these
     * props in one update rebuild the cover and video bean only once.
     */
    private var propsDirty: Boolean = false

    /**
     * The controller layer built in initPlayer; the gesture callbacks and setDuration do nothing
     * while it is null.
     */
    private var videoLayerHost: VideoLayerView? = null
    /**
     * True only when onHostPause paused a playing video, so onHostResume never resumes a video
     * that was paused some other way.
     */
    private var pausedByHost: Boolean = false

    private var interceptFullScreen: Boolean = false
    /**
     * Guards initPlayer so the layer, listeners and lifecycle observer are set up once per
     * component.
     */
    private var initialized: Boolean = false

    private val gestureCallback = object : GestureLayer.GestureClickCallback {
        override fun onDoubleClick(event: MotionEvent?) {
            // A double tap flips between pause and resume, depending on whether the player reports
            // that it is playing.
            val player = videoPlayer
            if (player?.isPlaying() == true) {
                videoPlayer?.pause()
            } else {
                videoPlayer?.resume()
            }
        }

        override fun onSeekTo(value: Int) {}

        override fun onGestureStart() {
            // A gesture hides the controller, while a single tap toggles it; both casts assume the
            // concrete VideoControllerLayer type.
            videoLayerHost?.let { (it.iVideoControllerLayer as VideoControllerLayer?)?.hideForGesture() }
        }

        override fun onClickWhenIdle() {
            togglePlayback()
        }

        override fun onSingleClick() {
            videoLayerHost?.let { (it.iVideoControllerLayer as VideoControllerLayer?)?.toggleVisibility() }
        }

        override fun onGestureEnd() {}
        override fun onLongPressStart() {}
            override fun onLongPressRelease() {}
        override fun onSeekCancel() {}
        override fun onSeekProgress(value: Int) {}
        override fun onSeekStateChanged(flag: Boolean) {}
    }

    private val fullScreenCallback = object : ControllerEvent {
        override fun onPlayClick(flag: Boolean): Boolean = false

        override fun onSpeedSelected(speed: String) {}

        override fun onPauseClick(flag: Boolean): Boolean = false

        override fun onMuteChanged(flag: Boolean) {}

        override fun onControllerVisibilityChanged(flag: Boolean) {}

        override fun onProgressDragged(flag: Boolean) {}

        // Reports the exit to Lynx and returns false, so the player always leaves full screen
        // itself.
        override fun onExitFullScreenClick(): Boolean {
            emitEvent("onFullScreenClicked", mutableMapOf<String, Any>("state" to "exit"))
            return false
        }

        // Returning true keeps the player from switching to full screen itself.
        override fun onEnterFullScreenClick(): Boolean {
            emitEvent("onFullScreenClicked", mutableMapOf<String, Any>("state" to "enter"))
            return interceptFullScreen
        }

        override fun onMoreClick(): Boolean = false

        override fun onBackClick(): Boolean = false

        override fun onClaritySelected(selectedClarity: String) {}

        override fun onSpeedChanged(speed: String) {}

        override fun onReplayClick() {}
    }

    // Maps the player's internal states to the play_state values sent to Lynx.
    private val playerStateListener = object : PlayStateListener2 {
        // Only the five listed states emit an event; for example internal state 4 is sent as
        // play_state 2, and any other state is dropped without an event.
        override fun onPlayStateChanged(state: Int) {
            val data = mutableMapOf<String, Any>()
            when (state) {
                -1 -> {
                    data["play_state"] = -1
                    emitEvent("onPlayerStateChanged", data)
                }
                0 -> {
                    data["play_state"] = 0
                    emitEvent("onPlayerStateChanged", data)
                }
                3 -> {
                    data["play_state"] = 1
                    emitEvent("onPlayerStateChanged", data)
                }
                4 -> {
                    data["play_state"] = 2
                    emitEvent("onPlayerStateChanged", data)
                }
                5 -> {
                    data["play_state"] = 3
                    emitEvent("onPlayerStateChanged", data)
                }
            }
        }
    }

    private val actionCallback = object : ActionCallback {
        // Invoked by ActionRegistry for the video id this callback is registered under; it returns
        // true for every action, unknown ones included.
        override fun onAction(view: View?, tag: String?, action: String?, param1: String?, param2: String?): Boolean {
            when (action) {
                "play" -> {
                    // play and replay run only when checkNetwork passes, which otherwise shows a
                    // toast and skips the call.
                    if (checkNetwork()) {
                        videoPlayer?.play()
                    }
                }
                "replay" -> {
                    if (checkNetwork()) {
                        videoPlayer?.replay()
                    }
                }
                "pause" -> {
                    videoPlayer?.pause()
                }
                "enterFullScreen" -> {
                    videoPlayer?.enterFullScreen()
                }
                "exitFullScreen" -> {
                    videoPlayer?.exitFullScreen()
                }
                "release" -> {
                    videoPlayer?.release()
                }
                else -> {
                }
            }
            return true
        }
    }

    fun getVideoPlayer(): LynxVideoView? = videoPlayer

    override fun createView(context: Context?): ViewGroup? {
        // A null context yields no player and no view.
        videoPlayer = context?.let { LynxVideoView(it) }
        return videoPlayer
    }

    override fun updatePropertiesInterval(props: StylesDiffMap?) {
        // Runs before super so the controller layer exists when the prop setters called from super
        // run; setDuration writes into that layer and would otherwise find none.
        initPlayer()
        super.updatePropertiesInterval(props)
    }

    private fun initPlayer() {
        if (initialized) {
            return
        }
        initialized = true
        (context as? ContextWrapper)?.baseContext?.let { base ->
            (base as? LifecycleOwner)?.lifecycle?.addObserver(this)
        }

        val controllerLayer = LynxVideoControllerLayer(getLynxContext())
        (controllerLayer.iGestureLayer as GestureLayer?)?.setClickCallback(gestureCallback)
        controllerLayer.setControllerEventListener(fullScreenCallback)

        videoPlayer?.setMediaController(controllerLayer)

        videoLayerHost = controllerLayer

        videoPlayer?.setPlayerConfig(
            PlayerConfigBuilder.Builder()
                .setConfigSource(PlayerConfigSource())
                .build()
        )
        // Taps on the background view share togglePlayback with idle taps on the gesture layer.
        videoPlayer?.backgroundView?.setOnClickListener {
            togglePlayback()
        }
        videoPlayer?.addPlayStateListener(playerStateListener)
    }

    private fun emitEvent(name: String, map: Map<String, Any>) {
        // getSign identifies this element so Lynx delivers the event to it.
        getLynxContext().eventEmitter.sendCustomEvent(LynxCustomEvent(getSign(), name, map))
    }

    // Error: retry; idle: start if online; playing or paused: hand over to the controller layer.
    private fun togglePlayback() {
        val player = videoPlayer ?: return
        // Any state not listed falls through to the empty branch and does nothing.
        when (player.getPlayState()) {
            -1 -> player.retry()
            0 -> {
                if (checkNetwork()) {
                    player.play()
                } else {
                    Logger.d("LynxSupVideoView", "replay error, no network")
                }
            }
            3, 4 -> {
                videoLayerHost?.iVideoControllerLayer?.hideController()
            }
            else -> {
            }
        }
    }

    override fun onPropsUpdated() {
        super.onPropsUpdated()
        // Only the id, size and cover setters mark the props dirty; duration and
        // intercept_full_screen take effect in their own setters.
        if (propsDirty) {
            updateCover()
            applyVideoBean()
            propsDirty = false
        }
    }

    @LynxProp(name = "video_id")
    fun setVideoId(id: String?) {
        // Called before videoId is overwritten so the old id can be unregistered; setting the same
        // id again unregisters and then re-registers it.
        onVideoIdChanged(videoId, id)
        // A null id is stored as empty and leaves no action handler registered.
        videoId = id.orEmpty()
        propsDirty = true
    }

    @LynxProp(name = "video_width")
    fun setVideoWidth(width: Int?) {
        // Null becomes 0, which makes updateCover skip the scale mode and background.
        videoWidth = width ?: 0
        propsDirty = true
    }

    @LynxProp(name = "video_height")
    fun setVideoHeight(height: Int?) {
        videoHeight = height ?: 0
        propsDirty = true
    }

    @LynxProp(name = "cover_image")
    fun setCoverImage(cover: String?) {
        coverImage = cover.orEmpty()
        propsDirty = true
    }

    @LynxProp(name = "duration")
    fun setDuration(duration: Dynamic?) {
        val value = duration?.asDouble()
        videoLayerHost?.let { host ->
            val layer = (host.iVideoBeginLayer as VideoBeginLayer?)
            // The duration prop is in seconds and is formatted as milliseconds, for example 12.5
            // becomes 12500; a null value shows 0, and if the controller layer is not built yet
            // the value is dropped.
            layer?.durationTv?.text = TimeFormatUtils.formatDuration((value ?: 0.0) * 1000)
        }
    }

    @LynxProp(name = "intercept_full_screen")
    fun setInterceptFullScreen(flag: Boolean?) {
        // Read by onEnterFullScreenClick on each click, so a change applies to the next click.
        interceptFullScreen = flag ?: false
    }

    private fun updateCover() {
        val coverView = videoPlayer?.coverImageView
        if (coverView is SimpleDraweeView) {
            // The cover URI is applied even when the size is unknown.
            coverView.setImageURI(coverImage)
        }

        val width = videoWidth
        val height = videoHeight
        // Without both dimensions no ratio can be computed, so the scale mode and background keep
        // their previous values.
        if (width == 0 || height == 0) {
            return
        }

        // For example 720 by 1280 gives 0.5625, which takes the portrait branch below, while 1920
        // by 1080 gives about 1.78 and only sets the scale mode.
        val ratio = width.toFloat() / height
        videoPlayer?.setScaleMode(1, ratio)
        // Portrait videos get a colored background and the cover drawn behind the player.
        if (ratio < 1 && !TextUtils.isEmpty(coverImage)) {
            // The background color is derived from the video id through the placeholder helper.
            videoPlayer?.backgroundView?.setBackgroundColor(
                getLynxContext().resources.getColor(ImageViewUtils.ImageLoadHelper.getPlaceholderColor(videoId))
            )
            // The blur target size is this component's current width and height.
            videoPlayer?.setBlurBackground(coverImage, VideoModel(), intArrayOf(getWidth(), getHeight()))
        }
    }

    private fun applyVideoBean() {
        // A fresh bean is sent each time, built from the current id and size.
        val bean = VideoBean()
        bean.setVideoId(videoId)
        bean.setWidth(videoWidth)
        bean.setHeight(videoHeight)
        videoPlayer?.setVideoBean(bean)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onHostResume(source: LifecycleOwner) {
        val player = videoPlayer ?: return
        // Only a video this class paused is resumed, and only if it is still in state 4; the flag
        // is cleared either way.
        if (player.getPlayState() == 4 && pausedByHost) {
            videoPlayer?.resume()
        }
        pausedByHost = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onHostPause(source: LifecycleOwner) {
        val player = videoPlayer ?: return
        // A video that is not playing is left as is, so onHostResume will not start it.
        if (player.isPlaying()) {
            pausedByHost = true
            videoPlayer?.pause()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onHostDestroy() {
        ((getLynxContext() as? ContextWrapper)?.baseContext as? LifecycleOwner)?.lifecycle?.removeObserver(this)
        // Unregistering here stops actions from arriving for a player that is about to be
        // released.
        if (TextUtils.isEmpty(videoId).not()) {
            ActionRegistry.unregister(videoId)
        }
        // The player is released when the host or the component is destroyed. The observer is
        // removed first so no further lifecycle events arrive.
        videoPlayer?.release()
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun destroy() {
        super.destroy()
        // super.destroy runs first, then the same teardown as a host destroy.
        onHostDestroy()
    }

    private fun checkNetwork(): Boolean {
        // Returns false and shows a toast when offline, so callers skip the play request.
        if (!NetworkUtils.isNetworkAvailable(getLynxContext())) {
            ToastManager.showSystemToast(getLynxContext(), R.string.error_network_unavailable)
            return false
        }
        return true
    }

    // Moves the action handler registration from the old video id to the new one.
    private fun onVideoIdChanged(oldId: String, newId: String?) {
        if (TextUtils.isEmpty(oldId).not()) {
            ActionRegistry.unregister(oldId)
        }
        if (TextUtils.isEmpty(newId).not()) {
            // The !! is reached only when newId is non-empty, so it cannot be null here.
            ActionRegistry.register(newId!!, actionCallback)
        }
    }
}
