package com.evsaria.superb.video.controllerlayer

import android.content.Context
import android.util.AttributeSet
import com.evsaria.android.supvideoview.control.ControllerLayer
import com.evsaria.android.supvideoview.control.Layer
import com.evsaria.android.supvideoview.control.PlayerControl
import com.evsaria.android.supvideoview.layer.VideoLayerView
import com.evsaria.android.supvideoview.listener.PlayStateListener
import com.evsaria.superb.video.controllerlayer.gesture.GestureLayer

/**
 * The layer stack of a video played on its own page: gesture, begin (cover), the controller bar
 * and the end layer (replay). A host may keep it outside the video view and bind it to the player
 * itself (bindPlayerControl / unbindPlayerControl); bound so, it hears the player's play state
 * itself (the video view tells only its own media controller).
 */
class VideoControllerLayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    VideoLayerView(context, attrs, defStyleAttr) {

    override fun shouldShowGesture(): Boolean = true

    override fun createGestureLayer(): Layer = GestureLayer(context)

    override fun createBeginLayer(): Layer = VideoBeginLayer(context)

    override fun createControllerLayer(): ControllerLayer = VideoControllerLayer(context)

    override fun createEndLayer(): Layer = VideoEndLayer(context)

    /** The controller bar layer. */
    fun getNormalVideoControllerLayer(): ControllerLayer = controllerLayer

    private var boundPlayer: PlayerControl? = null

    private val playStateListener = object : PlayStateListener {
        override fun onPlayStateChanged(state: Int) {
            this@VideoControllerLayerView.onPlayStateChanged(state)
        }
    }

    override fun bindPlayerControl(playerControl: PlayerControl) {
        boundPlayer?.removePlayStateListener(playStateListener)
        super.bindPlayerControl(playerControl)
        playerControl.addPlayStateListener(playStateListener)
        boundPlayer = playerControl
    }

    /** Leaves the player: the layers go back to their unbound look. */
    fun unbindPlayerControl() {
        boundPlayer?.removePlayStateListener(playStateListener)
        boundPlayer = null
        resetLayers()
    }
}
