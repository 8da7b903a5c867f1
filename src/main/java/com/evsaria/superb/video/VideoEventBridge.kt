package com.evsaria.superb.video

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands the play state of each feed cell's video (codes of PlayerControl) to whoever listens
 * app-wide, e.g. to stop other media while a feed video plays.
 */
object VideoEventBridge {

    fun interface Listener {
        fun onPlayStateChanged(state: Int, cell: AbsFeedCell?)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    @JvmStatic
    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun dispatchPlayState(state: Int, cell: AbsFeedCell?) {
        listeners.forEach { it.onPlayStateChanged(state, cell) }
    }

    @JvmStatic
    fun onPlayStateChanged(state: Int, cell: AbsFeedCell?) {
        dispatchPlayState(state, cell)
    }
}
