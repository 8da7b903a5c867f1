/*
 * Listener for feed list events: scroll state changes, per-item playback progress and play state,
 * and item clicks and progress tagged with an event key.
 */
package com.evsaria.android.sp_module.sp_feed.api

import androidx.recyclerview.widget.RecyclerView

import com.evsaria.android.sp_module.sp_feed.view.ViewItemData
import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface FeedItemListener: IDockerDependency {
    fun onListScrollStateChanged(recyclerView: RecyclerView, newState: Boolean)
    fun onProgressUpdate(item: ViewItemData, progress: Long, duration: Float)
    fun onPlayStateChanged(item: ViewItemData, isPlaying: Boolean)
    fun onItemClick(eventKey: String, item: ViewItemData, position: Int)
    fun onItemProgress(eventKey: String, item: ViewItemData, position: Int, progress: Float)
    /**
     * The default body does nothing, so implementers need not override it.
     */
    fun reportCellClick(data: ViewItemData) {}
}
