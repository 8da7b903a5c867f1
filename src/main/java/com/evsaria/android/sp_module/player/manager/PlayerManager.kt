package com.evsaria.android.sp_module.player.manager

import android.app.Activity
import com.evsaria.android.sp_module.player.view.VideoPlayerView
import com.evsaria.android.sp_module.playerconfig.PlayerConfig
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * The one VideoPlayerView that plays at a time, with its config and its latest play state, and
 * the last player each activity showed. A view becomes current when it starts playing; the
 * activity's player is looked up again when that activity comes back.
 */
object PlayerManager {
    private var currentPlayer: WeakReference<VideoPlayerView>? = null
    private var currentConfig: PlayerConfig? = null
    private var playState = 0
    private val activityPlayers = WeakHashMap<Activity, WeakReference<VideoPlayerView>>()

    @JvmStatic
    fun getCurrentPlayer(): VideoPlayerView? = currentPlayer?.get()

    @JvmStatic
    fun getCurrentPlayerView(): VideoPlayerView? = getCurrentPlayer()

    @JvmStatic
    fun getCurrentConfig(): PlayerConfig? = currentConfig

    /** Makes the view current; a different view that was playing is paused first. */
    @JvmStatic
    fun setCurrentPlayer(player: VideoPlayerView, config: PlayerConfig?) {
        val previous = getCurrentPlayer()
        if (previous != null && previous !== player && previous.isPlaying()) {
            previous.pause()
        }
        currentPlayer = WeakReference(player)
        currentConfig = config
        val activity = player.getActivity(player.context)
        if (activity != null) {
            activityPlayers[activity] = WeakReference(player)
        }
    }

    @JvmStatic
    fun releaseCurrent() {
        currentPlayer = null
        currentConfig = null
        playState = 0
    }

    @JvmStatic
    fun setPlayState(state: Int) {
        playState = state
    }

    @JvmStatic
    fun getPlayState(): Int = playState

    /** The last player the activity showed, or null. */
    @JvmStatic
    fun getPlayer(activity: Activity?): VideoPlayerView? =
        activity?.let { activityPlayers[it]?.get() }

    /** Makes the activity's last player current again when the activity comes back. */
    @JvmStatic
    fun attachPlayer(activity: Activity?) {
        val player = getPlayer(activity) ?: return
        currentPlayer = WeakReference(player)
    }

    /** Pauses the activity's player when it is playing. */
    @JvmStatic
    fun pauseAll(activity: Activity?) {
        val player = getPlayer(activity) ?: return
        if (player.isPlaying()) {
            player.pause()
        }
    }
}
