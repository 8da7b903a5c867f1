/*
 * Abstract FrameLayout base for the player view that returns itself as its ControllerView. It
 * implements the PlayerControl getters and setters it overrides by forwarding each call to
 * playerCtl, and gives a fixed fallback when playerCtl is null. start, pause, isPlaying, dismiss,
 * setPlayerControl and the listener callbacks are left to subclasses. dependencyCenter and layers
 * are kept here for subclasses to use.
 */
package com.evsaria.android.sp_module.playerconfig.layer

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout

import com.evsaria.android.sp_module.playerconfig.control.ControllerView
import com.evsaria.android.sp_module.playerconfig.control.LayerMarker
import com.evsaria.android.sp_module.playerconfig.control.PlayerControl
import com.evsaria.android.sp_module.docker.DockerRegistry
import com.evsaria.android.sp_module.player.listener.BufferingTooLongListener
import com.evsaria.android.sp_module.player.listener.PrepareReplayListener
import com.evsaria.android.sp_module.player.listener.FullScreenListener
import com.evsaria.android.sp_module.player.listener.SeekResultListener
import com.evsaria.android.sp_module.player.listener.MuteListener
import com.evsaria.android.sp_module.player.listener.PlayStateListener
import com.evsaria.android.sp_module.player.listener.VideoStateListener
import com.evsaria.android.sp_module.player.listener.PreparedListener
import com.evsaria.android.sp_module.player.listener.VideoInfoListener2
import com.evsaria.android.sp_module.player.listener.ControlStateListener
import com.evsaria.android.sp_module.video.i_player.VideoBean
import com.evsaria.android.sp_module.video.i_player.VideoConfigBuilder

/**
 * 播放器视图基类，播放相关的调用都转交给 playerCtl
 */
abstract class BasePlayerView protected constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs),
        ControllerView,
        PlayerControl,
        BufferingTooLongListener,
        FullScreenListener,
        VideoStateListener,
        PrepareReplayListener,
        PlayStateListener,
        PreparedListener,
        SeekResultListener,
        MuteListener,
        VideoInfoListener2,
        ControlStateListener {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, and the
     * dispatch methods in LayerHostView read it.
     */
    lateinit var dependencyCenter: DockerRegistry

    /**
     * Target of every forwarded call below. While null, setters do nothing and getters return 0,
     * 0f, "", 1, null or an empty SparseArray.
     */
    var playerCtl: PlayerControl? = null

    /**
     * Starts as null; only BasePlayerView itself can assign it.
     */
    var layers: MutableList<LayerMarker>? = null
        private set

    override fun getControllerView(): View {
        return this;
    }

    /**
     * Narrows the result to non-null: with no playerCtl, or a null result from it, a new empty
     * SparseArray is returned on each call.
     */
    override fun getSupportResolutions(): SparseArray<String> {
        return playerCtl?.getSupportResolutions() ?: SparseArray<String>()
    }


    /**
     * ?: Unit turns the Unit? of the safe call back into Unit, so with no playerCtl the call is
     * skipped without error. The other setters use the same pattern.
     */
    override fun setMute(isMute: Boolean) = playerCtl?.setMute(isMute) ?: Unit

    override fun setPlaySpeed(speed: Float) = playerCtl?.setPlaySpeed(speed) ?: Unit

    override fun setOrientation(orientation: Int) = playerCtl?.setOrientation(orientation) ?: Unit

    /**
     * Falls back to 1 rather than 0, unlike the other Int getters.
     */
    override fun getOrientation(): Int = playerCtl?.getOrientation() ?: 1

    override fun setLockFullScreen(isLocked: Boolean) = playerCtl?.setLockFullScreen(isLocked) ?: Unit

    override fun getDuration(): Long = playerCtl?.getDuration() ?: 0

    override fun getCurrentPosition(): Long = playerCtl?.getCurrentPosition() ?: 0

    override fun getPlayState(): Int = playerCtl?.getPlayState() ?: 0

    override fun getTargetPlayState(): Int = playerCtl?.getTargetPlayState() ?: 0

    override fun getLastPlayState(): Int = playerCtl?.getLastPlayState() ?: 0

    override fun getBufferPercentage(): Int = playerCtl?.getBufferPercentage() ?: 0

    override fun getBufferCount(): Int = playerCtl?.getBufferCount() ?: 0

    /**
     * Nullable results such as this one are passed through with no fallback.
     */
    override fun getVideoBean(): VideoBean? = playerCtl?.getVideoBean()

    override fun getRenderDuration(): Long = playerCtl?.getRenderDuration() ?: 0

    /**
     * Returns an empty string when no controller is set, as getCurrentResolution does.
     */
    override fun getCurrentPath(): String = playerCtl?.getCurrentPath() ?: ""

    override fun getMaxVolume(): Float = playerCtl?.getMaxVolume() ?: 0f

    override fun getVolume(): Float = playerCtl?.getVolume() ?: 0f

    override fun getVideoContainerView(): View? = playerCtl?.getVideoContainerView()

    override fun getCurrentResolution(): String = playerCtl?.getCurrentResolution() ?: ""

    override fun getCurrentVideoSize(): Long? = playerCtl?.getCurrentVideoSize()

    override fun getCurrentFrame(): Bitmap? = playerCtl?.getCurrentFrame()

    override fun getVideoThumbInfoList(): List<VideoConfigBuilder?>? = playerCtl?.getVideoThumbInfoList()
}
