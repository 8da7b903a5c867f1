package com.evsaria.android.supvideoview.manager

import android.app.Activity
import com.evsaria.android.supvideoview.config.PlayerConfig
import com.evsaria.android.supvideoview.listener.PlayStateListener2
import com.evsaria.android.supvideoview.videoview.SupVideoView
import com.evsaria.android.utils.findActivity
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The video view that plays now (one at a time in the app): which one it is, pausing it, and
 * back-press handling for it (back leaves full screen first).
 */
object VideoPlayerManager {
    private var currentRef: WeakReference<SupVideoView>? = null
    private val playStateListeners = CopyOnWriteArrayList<PlayStateListener2>()
    private val activityViews = WeakHashMap<Activity, WeakReference<SupVideoView>>()

    /** Hears the play state changes (codes of PlayerControl) of whichever view is current. */
    fun addPlayStateListener(listener: PlayStateListener2) {
        playStateListeners.addIfAbsent(listener)
    }

    fun removePlayStateListener(listener: PlayStateListener2) {
        playStateListeners.remove(listener)
    }

    /** Told by a video view on each play state change; only the current view's reach the listeners. */
    @JvmStatic
    fun dispatchPlayStateChanged(videoView: SupVideoView, playState: Int) {
        if (getCurrentVideoView() !== videoView) return
        playStateListeners.forEach { it.onPlayStateChanged(playState) }
    }

    fun setCurrentVideoView(videoView: SupVideoView?) {
        val old = currentRef?.get()
        if (old != null && old !== videoView && old.isPlaying()) {
            old.pause()
        }
        currentRef = videoView?.let { WeakReference(it) }
        videoView?.let { view -> view.context.findActivity()?.let { activityViews[it] = WeakReference(view) } }
    }

    /** The activity is in front again: the video view it showed last is the current one again. */
    fun attach(activity: Activity) {
        val view = activityViews[activity]?.get() ?: return
        currentRef = WeakReference(view)
    }

    /** The activity goes behind: its current video view pauses and stops being current. */
    fun detach(activity: Activity) {
        val view = getCurrentVideoView() ?: return
        if (view.context.findActivity() !== activity) return
        if (view.isPlaying()) view.pause()
        currentRef = null
    }

    /** The same, for a view that plays with config (the config stays with the view). */
    fun setCurrentVideoView(videoView: SupVideoView?, config: PlayerConfig?) {
        setCurrentVideoView(videoView)
    }

    fun getCurrentVideoView(): SupVideoView? = currentRef?.get()

    /** The current video view as the player that plays now. */
    fun getCurrentPlayer(): SupVideoView? = getCurrentVideoView()

    /** The current video view while it is attached to a window. */
    fun getAttachedVideoView(): SupVideoView? = getCurrentVideoView()?.takeIf { it.isAttachedToWindow }

    fun getPlayingVideoView(): SupVideoView? = getCurrentVideoView()?.takeIf { it.isPlaying() }

    /** The current video view, for Java callers. */
    @JvmStatic
    fun getCurrent(): SupVideoView? = getCurrentVideoView()

    /** Pauses the current video (e.g. while a dialog covers it). */
    fun pause() {
        getCurrentVideoView()?.pause()
    }

    /** Resumes the current video if it was paused. */
    fun resume() {
        getCurrentVideoView()?.resume()
    }

    private var pausedByOverlay: WeakReference<SupVideoView>? = null

    /** Something covers the current video (a form, a dialog): it pauses until the overlay goes. */
    fun onOverlayShown() {
        val view = getCurrentVideoView()?.takeIf { it.isPlaying() } ?: return
        view.pause()
        pausedByOverlay = WeakReference(view)
    }

    /** The overlay went: the video it paused plays on. */
    fun onOverlayHidden() {
        pausedByOverlay?.get()?.resume()
        pausedByOverlay = null
    }

    fun pauseAll() {
        getCurrentVideoView()?.pause()
    }

    fun releasePlayer() {
        getCurrentVideoView()?.release()
        currentRef = null
    }

    /** A screen going away releases the current player when that player plays on it. */
    fun onActivityDestroy(activity: Activity) {
        if (getCurrentVideoView()?.context?.findActivity() === activity) releasePlayer()
    }

    /** True when back was used to leave full screen. */
    fun handleBackPressed(): Boolean {
        val videoView = getCurrentVideoView() ?: return false
        return videoView.isFullScreen() && videoView.exitFullScreen()
    }
}
