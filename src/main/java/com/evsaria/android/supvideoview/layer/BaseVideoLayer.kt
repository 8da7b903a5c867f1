package com.evsaria.android.supvideoview.layer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.evsaria.android.supvideoview.control.Layer
import com.evsaria.android.supvideoview.control.PlayerControl
import com.evsaria.android.supvideoview.dependency.DependencyCenter
import com.evsaria.android.supvideoview.listener.PlayStateListener
import com.evsaria.android.supvideoview.listener.ProgressListener

/**
 * A layer that is a view of its own (its layout from getLayoutId, inflated into it) and hears the
 * player it is bound to: once the host binds it (attach) it listens to the player's play state and
 * screen mode and hands them to the hooks below; the host's seeks reach onSeekTo. Removing the
 * layer from its host (setEventDependencyCenter(null)) or releasing it unbinds it.
 */
abstract class BaseVideoLayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Layer, PlayStateListener, ProgressListener {

    /** The player this layer is bound to; null before attach and after detach. */
    var playerController: PlayerControl? = null
        private set

    /** The same player under the name some layers use. */
    val playerControl: PlayerControl?
        get() = playerController

    /** The host's dependency center (events and services the layers register). */
    var dependencyCenter: DependencyCenter? = null
        private set

    private var completed = false

    init {
        val layoutId = getLayoutId()
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true)
        }
    }

    /** The layout of this layer's view; 0 for a layer that builds its views itself. */
    open fun getLayoutId(): Int = 0

    override fun getLayerView(): View = this

    override fun attach(playerControl: PlayerControl, dependencyCenter: DependencyCenter) {
        if (playerController === playerControl && this.dependencyCenter === dependencyCenter) return
        if (playerController != null) onDetach()
        onAttach(playerControl, dependencyCenter)
    }

    /** Bound to a player: listens to its play state and screen mode from now on. */
    open fun onAttach(playerControl: PlayerControl, dependencyCenter: DependencyCenter) {
        playerController = playerControl
        this.dependencyCenter = dependencyCenter
        completed = playerControl.getPlayState() == 5
        playerControl.addPlayStateListener(this as PlayStateListener)
        playerControl.addProgressListener(this as ProgressListener)
    }

    /** Unbound from its player: hears it no more. */
    open fun onDetach() {
        playerController?.let {
            it.removePlayStateListener(this as PlayStateListener)
            it.removeProgressListener(this as ProgressListener)
        }
        playerController = null
    }

    override fun setEventDependencyCenter(dependencyCenter: DependencyCenter?) {
        if (dependencyCenter == null && playerController != null) {
            onDetach()
        }
        this.dependencyCenter = dependencyCenter
    }

    override fun release() {
        if (playerController != null) onDetach()
    }

    override fun onPlayStateChanged(state: Int) {
        onPlayerStateChanged(state)
        if (state == 5) {
            completed = true
        } else if (completed && state in 1..3) {
            // The same video plays again after it completed.
            completed = false
            onVideoResume()
        }
    }

    /** The player's state changed (codes of PlayerControl: -1 error ... 5 completed). */
    open fun onPlayerStateChanged(playState: Int) {}

    /** A completed video starts playing again (replay). */
    open fun onVideoResume() {}

    override fun onScreenModeChanged(screenMode: Int) {
        onScreenModeChange(screenMode)
    }

    /** 1 entered full screen, 2 left it. */
    open fun onScreenModeChange(screenMode: Int) {}

    /** The host seeked its player (playerId tells the player apart) to position ms. */
    open fun onSeekTo(playerId: Int, position: Int) {}
}
