/*
 * Shows a titled playlist as a horizontal list nested inside one feed row. The inner RecyclerView,
 * its layout manager, its adapter and a 10dp item decoration are set up once, when the holder is
 * created. Each bind turns the parent item's playList into type-7 ViewItemData entries and
 * replaces the adapter's contents with them. Visibility changes are passed to FeedItemListener
 * together with the inner list.
 */
package com.evsaria.android.sp_module.sp_feed.view.holders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.djx.core.business.view.rv.decoration.LinearItemDecoration
import com.bytedance.sdk.djx.utils.DimensionUtils
import com.evsaria.android.sp_module.shortplay.R
import com.evsaria.android.sp_module.sp_feed.api.FeedItemListener
import com.evsaria.android.sp_module.sp_feed.repo.model.ShortPlayItem
import com.evsaria.android.sp_module.sp_feed.view.BaseFeedAdapter
import com.evsaria.android.sp_module.sp_feed.view.ViewItemData
import com.evsaria.superb.dockerbase.misc.DockerContext

class PlayListViewHolder(view: View, dockerContext: DockerContext) : BaseFeedViewHolder(view, dockerContext) {

    private val adapter = BaseFeedAdapter(itemView.context, dockerContext)

    init {
        val recyclerView = itemView.findViewById<RecyclerView>(R.id.rv_play_list)
        recyclerView.layoutManager =
            LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false).apply {
                // When the inner list is detached from the window, its children go back to the
                // recycled view pool.
                recycleChildrenOnDetach = true
            }
        recyclerView.setAdapter(adapter)
        recyclerView.addItemDecoration(
            LinearItemDecoration(0, DimensionUtils.dp(10f), 0).apply {
                a(true)
            }
        )
    }

    override fun bindItem(item: ViewItemData, position: Int) {
        super.bindItem(item, position)
        // If itemData is not a ShortPlayItem, nothing in this row is updated.
        val dramaItem = item.itemData as? ShortPlayItem
        dramaItem?.let {
            itemView.findViewById<TextView>(R.id.tv_play_list_title).text = dramaItem.playListTitle
            // This changes the child items themselves: a child with an empty title or tag takes
            // the parent's value.
            val itemDataList = dramaItem.playList.mapIndexed { index, childItem ->
                if (childItem.playListTitle.isEmpty()) {
                    childItem.playListTitle = dramaItem.playListTitle
                }
                if (childItem.playListTag.isEmpty()) {
                    childItem.playListTag = dramaItem.playListTag
                }
                // The playlist_index extra records where the child sits in the list; for example,
                // the third child gets 2.
                ViewItemData(7, 7.toString(), childItem).apply {
                    putExtra("playlist_index", index)
                }
            }
            // Every bind replaces the whole inner list with the new entries.
            adapter.replaceData(itemDataList)
        }
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        // Nothing happens if no FeedItemListener is registered in the docker context.
        getDockerContext().getDockerDependency(FeedItemListener::class.java)
            ?.onListScrollStateChanged(itemView.findViewById<RecyclerView>(R.id.rv_play_list), isVisible)
    }
}
