/*
 * Numbers feed items by writing each item's own index in place, offset by startIndex, so items
 * keep their positions across appended pages. For example, with startIndex 20, three items get 20,
 * 21 and 22.
 */
package com.bytedance.awemeopen.apps.framework.framework.recyclerview

import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState

abstract class FeedRecyclerListViewModel : AosRecyclerListViewModel<FeedItemState>() {
    override fun indexItems(data: List<FeedItemState>, startIndex: Int): MutableList<FeedItemState> {
        val filteredData = data.mapIndexed { index, feedItemState ->
            feedItemState.apply {
                this.index = index + startIndex
            }
        }.toMutableList()
        return filteredData
    }
}
