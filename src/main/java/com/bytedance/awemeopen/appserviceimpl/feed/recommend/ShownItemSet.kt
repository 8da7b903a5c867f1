/*
 * Holds the items already shown in the feed, replaced on refresh, appended on load more and
 * emptied on release.
 */
package com.bytedance.awemeopen.appserviceimpl.feed.recommend

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import java.util.concurrent.CopyOnWriteArraySet

class ShownItemSet {

    private val items: CopyOnWriteArraySet<Aweme> =
        CopyOnWriteArraySet()

    /**
     * Returns the backing set itself, so callers see later changes.
     */
    fun getItems(): Set<Aweme> {
        return items
    }

    fun replaceItems(newItems: List<Aweme>) {
        items.clear()
        items.addAll(newItems)
    }

    fun clear() {
        this.items.clear()
    }

    fun addItems(newItems: List<Aweme>) {
        items.addAll(newItems)
    }

}
