package com.evsaria.android.video

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Whether a video is in full screen on the main screen, for the parts that must hold back
 * (popups, badges) meanwhile; listeners hear each change.
 */
object FullScreenStateManager {
    fun interface Listener {
        fun onFullScreenChanged(fullScreen: Boolean)
    }

    @Volatile
    var isFullScreen: Boolean = false
        private set

    private val listeners = CopyOnWriteArrayList<Listener>()

    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun onEnterFullScreen() = update(true)

    fun onExitFullScreen() = update(false)

    private fun update(fullScreen: Boolean) {
        if (isFullScreen == fullScreen) return
        isFullScreen = fullScreen
        listeners.forEach { it.onFullScreenChanged(fullScreen) }
    }
}
