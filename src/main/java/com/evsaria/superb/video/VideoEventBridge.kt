package com.evsaria.superb.video

import com.evsaria.android.i_video.ProgressListener
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.supvideoview.control.PlayerControl
import com.evsaria.android.supvideoview.manager.VideoPlayerManager
import com.evsaria.android.supvideoview.videoview.SupVideoView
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

    /** The one listener told when a cell's video starts (onProgress) and stops (onDuration), by cell id and video length. */
    private var itemPlayStateListener: ProgressListener? = null

    @JvmStatic
    fun setVideoItemPlayStateChangeListener(listener: ProgressListener?) {
        itemPlayStateListener = listener
    }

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
        val itemListener = itemPlayStateListener ?: return
        if (cell == null) return
        val duration = (VideoPlayerManager.getCurrentVideoView() as? PlayerControl)?.getDuration() ?: 0L
        when (state) {
            SupVideoView.STATE_PLAYING -> itemListener.onProgress(cell.cellId, duration)
            SupVideoView.STATE_PAUSED, SupVideoView.STATE_COMPLETED -> itemListener.onDuration(cell.cellId, duration)
        }
    }

    @JvmStatic
    fun onPlayStateChanged(state: Int, cell: AbsFeedCell?) {
        dispatchPlayState(state, cell)
    }
}
