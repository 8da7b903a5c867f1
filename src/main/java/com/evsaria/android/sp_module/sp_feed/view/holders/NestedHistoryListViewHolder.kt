/*
 * Shows a horizontally scrolling list inside one feed row. The constructor sets up the row's
 * RecyclerView with a horizontal LinearLayoutManager, a NestedHoriItemDecoration and its own
 * BaseFeedAdapter built on the same docker context. Each bind replaces the inner adapter's data
 * with the entries of the row's DramaItemListData.
 */
package com.evsaria.android.sp_module.sp_feed.view.holders

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.sp_module.shortplay.R
import com.evsaria.android.sp_module.sp_feed.repo.model.DramaItemListData
import com.evsaria.android.sp_module.sp_feed.view.BaseFeedAdapter
import com.evsaria.android.sp_module.sp_feed.view.ViewItemData
import com.evsaria.android.sp_module.sp_feed.view.fragment.ui.NestedHoriItemDecoration
import com.evsaria.superb.dockerbase.misc.DockerContext

class NestedHistoryListViewHolder(view: View, dockerContext: DockerContext) : BaseFeedViewHolder(view, dockerContext) {

    /**
     * Assigned in init, so it is set before any bindItem call.
     */
    private lateinit var nestedAdapter: BaseFeedAdapter

    init {
        view.let {
            it.findViewById<RecyclerView>(R.id.rv_list).also { recyclerView ->
                recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
                // The inner adapter shares the outer row's docker context, so inner holders
                // resolve the same dependencies.
                nestedAdapter = BaseFeedAdapter(itemView.context, dockerContext)
                recyclerView.adapter = nestedAdapter
                recyclerView.addItemDecoration(NestedHoriItemDecoration())
            }
        }
    }

    override fun bindItem(item: ViewItemData, position: Int) {
        if (PatchProxy.proxy(arrayOf(item, position), this, changeQuickRedirect, false, 21653).isSupported) {
            return
        }
        super.bindItem(item, position)
        // item.itemData must be a DramaItemListData, otherwise the cast throws ClassCastException.
        // Each entry is wrapped as ViewItemData(5, "5", it), and an empty list leaves the inner
        // list empty.
        nestedAdapter.replaceData(
            (item.itemData as DramaItemListData).list.map {
                ViewItemData(5, "5", it)
            }
        )
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
