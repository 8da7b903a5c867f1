package com.evsaria.superb.i_feedui

/**
 * Tells the feed that its host screen paused (MainActivity.onPause): listeners registered here, such
 * as playing feed videos, stop what must not run in the background.
 */
object FeedPauseNotifier {
    private val listeners = java.util.concurrent.CopyOnWriteArrayList<() -> Unit>()

    fun addListener(listener: () -> Unit) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: () -> Unit) {
        listeners.remove(listener)
    }

    fun notifyPause() {
        for (listener in listeners) {
            listener()
        }
    }
}
