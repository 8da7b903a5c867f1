/*
 * Turns the first loaded result's short-play list into view items for one "drama_history" list
 * part, and lets the screen delete entries or switch a checkbox mode. Items live in the inherited
 * feedItems list and are mirrored in the view's adapter. Because of that, removeItems edits both
 * and then triggers one refresh. setCheckMode writes extras onto every item and then notifies the
 * whole adapter range with a payload instead of rebinding fully.
 */
package com.evsaria.android.sp_module.sp_feed.presenter

import com.evsaria.android.sp_module.sp_feed.FeedContract
import com.evsaria.android.sp_module.sp_feed.model.FeedResult
import com.evsaria.android.sp_module.sp_feed.repo.model.ShortPlayItem
import com.evsaria.android.sp_module.sp_feed.view.ViewItemData

class DramaHistoryFeedPresenter : FeedPresenter(listOf(FeedContract.ListPart(true, "drama_history"))) {
    override fun buildFeedItems(isRefresh: Boolean, results: List<FeedResult>): MutableList<FeedContract.ViewItemWrapper> {
        val result = mutableListOf<FeedContract.ViewItemWrapper>()
        // Only the first result is read, and first() throws if results is empty. A null list adds
        // nothing, so the returned list is empty.
        results.first().let {
            it.list?.map { shortPlay ->
                FeedContract.ViewItemWrapper(
                    FeedContract.ListPart(true, "drama_history"),
                    ViewItemData(
                        3,
                        shortPlay.shortplayId.toString(),
                        shortPlay
                    )
                )
            }?.let {
                result.addAll(it)
            }
        }
        return result
    }

    fun removeItems(items: List<ViewItemData>) {
        items.forEach { item ->
            feedItems.filter { it.viewItemData.itemData is ShortPlayItem && it.viewItemData.itemData.shortplayId == (item.itemData as? ShortPlayItem)?.shortplayId  }
                .map {
                    // filter already returned a separate list, so removing from feedItems here
                    // does not disturb the list being walked. Every entry whose shortplayId
                    // matches is removed, duplicates included.
                    feedItems.remove(it)
                    view?.adapter?.removeItem(it.viewItemData)
                }
        }
        // A single refresh runs after all requested items are removed, not one per item.
        refresh(FeedContract.RefreshType.OTHER)
    }

    fun setCheckMode(isCheckMode: Boolean) {
        // Each item is reset to unchecked whenever the mode is set, whether it is being turned on
        // or off.
        feedItems.forEach {
            it.viewItemData.putExtra("is_check_mode", isCheckMode)
            it.viewItemData.putExtra("is_checked", false)
        }
        view?.adapter?.let {
            // The payload list goes with a change notice for every position from 0 to itemCount,
            // so bound views can update in place rather than rebind.
            it.notifyItemRangeChanged(0, it.itemCount, mutableListOf(3))
        }
    }
}
