package com.evsaria.superb.m_teenager.helper

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The child feed's reloads: refresh() marks what was loaded as stale (a mode switch changes what
 * the server sends), and the pages showing the child feed are told to load it again.
 */
object TeenagerFeedHelper {
    fun interface RefreshListener {
        fun onRefresh()
    }

    private val listeners = CopyOnWriteArrayList<RefreshListener>()

    @Volatile
    var isStale: Boolean = true
        private set

    fun addListener(listener: RefreshListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: RefreshListener) {
        listeners.remove(listener)
    }

    /** Called when a page has loaded the child feed. */
    fun onLoaded() {
        isStale = false
    }

    fun refresh() {
        isStale = true
    }

    /** Tells the pages to load again (after refresh()). */
    fun notifyListeners() {
        for (listener in listeners) {
            listener.onRefresh()
        }
    }
}
