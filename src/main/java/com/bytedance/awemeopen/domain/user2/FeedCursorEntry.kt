/*
 * Holds one user's loaded videos with their paging cursor and has-more flag, and folds a later
 * page into them.
 */
package com.bytedance.awemeopen.domain.user2

import com.bytedance.awemeopen.bizmodels.feed.Aweme

class FeedCursorEntry(
    val mutableList : MutableList<Aweme>,
    private var maxCursor : Long,
    private var hasMore : Boolean
) {

    fun merge(other : FeedCursorEntry) : FeedCursorEntry{
        // The new entry is given this entry's list object, so appended items also appear in this
        // entry's list; the cursor and flag are taken from other.
        return FeedCursorEntry(mutableList,maxCursor,hasMore).apply {
            var existItemIds = this.mutableList.map {item ->
                item.getAwemeId()
            }
            for (item in other.mutableList) {
                if(!existItemIds.contains(item.getAwemeId())){
                    this.mutableList.add(item)
                }
            }
            this.maxCursor = other.maxCursor
            this.hasMore = other.hasMore
        }
    }

}
