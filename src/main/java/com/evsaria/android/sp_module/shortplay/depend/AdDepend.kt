/*
 * Contract for a list of FeedItem entries: it reports the current item, positions and count, takes
 * a new list or removals, binds items by data index and builds view holders.
 */
package com.evsaria.android.sp_module.shortplay.depend

import android.content.Context

interface AdDepend {
    fun hasMore(): Boolean
    fun getCurrentItem(): FeedItem?
    fun indexOf(item: FeedItem?): Int
    fun getCount(): Int
    fun getStartIndex(): Int
    fun getEndIndex(): Int
    fun setItems(items: List<FeedItem>)
    fun removeItem(position: FeedItem?)
    fun bindItem(item: FeedItem?, dataIndex: Int, isLoading: Boolean, lastIndex: Int)
    fun createViewHolder(context: Context, item: FeedItem, lifecycle: ViewCallback): ItemViewHolder?
}
