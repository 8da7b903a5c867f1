/*
 * Builds view item wrappers for the parts whose list keys are rec_history and drama_favorite.
 * buildFeedItems follows the order of parts and takes the first result with a matching key. It
 * emits nothing for a part whose list is null or whose key is neither of the two. prepareParams
 * gives rec_history requests their own req_type on top of the base parameters.
 */
package com.evsaria.android.sp_module.sp_feed.presenter

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.sp_module.sp_feed.FeedContract
import com.evsaria.android.sp_module.sp_feed.model.FeedResult
import com.evsaria.android.sp_module.sp_feed.repo.model.DramaItemListData
import com.evsaria.android.sp_module.sp_feed.repo.model.DramaPlaceholder
import com.evsaria.android.sp_module.sp_feed.view.ViewItemData
import com.evsaria.android.sp_module.sp_feed.view.holders.empty.EmptyItemData
import com.evsaria.android.sp_module.utils.ViewMarginUtils

class HistoryFavoritePresenter(listParts: List<FeedContract.ListPart>) : FeedPresenter(listParts) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun buildFeedItems(isMore: Boolean, results: List<FeedResult>): MutableList<FeedContract.ViewItemWrapper> {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>((if (isMore) 1 else 0).toByte(), results), this, changeQuickRedirect, false, 21220)
        if (proxyResult.isSupported) {
            return proxyResult.result as MutableList<FeedContract.ViewItemWrapper>
        }
        val itemWrappers = mutableListOf<FeedContract.ViewItemWrapper>()
        parts.forEach { part ->
            val listData = results.find { it.listKey == part.listKey }
            val displayItems = listData?.list
            // 添加列表
            if (displayItems != null) {
                // A rec_history section appears only when it has items: a type 256 placeholder
                // with an empty title, then one type 4 entry holding at most the first 10 items,
                // tagged with event_module history. Example: 14 items yield two wrappers, the
                // second holding items 0 through 9.
                if (part.listKey == "rec_history" && displayItems.isNotEmpty()) {
                    itemWrappers.add(
                        FeedContract.ViewItemWrapper(
                            part,
                            ViewItemData(256, 256.toString(), DramaPlaceholder()).apply {
                                putExtra("title", "")
                            })
                    )
                    itemWrappers.add(
                        FeedContract.ViewItemWrapper(
                            part,
                            ViewItemData(4, 4.toString(), DramaItemListData(displayItems.take(10))).apply {
                                putExtra("event_module", "history")
                            })
                    )
                }
                // The drama_favorite part always gets its type 256 placeholder, even when its list
                // is empty.
                if (part.listKey == "drama_favorite") {
                    itemWrappers.add(
                        FeedContract.ViewItemWrapper(
                            part,
                            ViewItemData(256, 256.toString(), DramaPlaceholder()).apply {
                                putExtra("title", "")
                            })
                    )
                    if (displayItems.isNotEmpty()) {
                        // Each item becomes its own type 3 entry keyed by shortplayId and tagged
                        // with event_module follow.
                        displayItems.forEach { dramaItem ->
                            itemWrappers.add(
                                FeedContract.ViewItemWrapper(
                                    part,
                                    ViewItemData(3, dramaItem.shortplayId.toString(), dramaItem).apply {
                                        putExtra("event_module", "follow")
                                    })
                            )
                        }
                    } else {
                        // An empty drama_favorite list is shown as one type 258 entry built from
                        // two empty strings and 100dp converted to pixels.
                        itemWrappers.add(
                            FeedContract.ViewItemWrapper(
                                part,
                                ViewItemData(258, 258.toString(), EmptyItemData("", "", ViewMarginUtils.dipToPx(100f).toInt()))
                            )
                        )
                    }
                }
            }
        }
        return itemWrappers
    }

    override fun prepareParams(isMore: Boolean, listKey: String, params: MutableMap<String, String>) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (isMore) 1 else 0).toByte(), listKey, params), this, changeQuickRedirect, false, 21221).isSupported) {
            return
        }
        // The base parameters are applied first, so the req_type of 1 set here for rec_history
        // replaces any req_type they contain; other list keys keep the base values.
        super.prepareParams(isMore, listKey, params)
        if (listKey == "rec_history") {
            params["req_type"] = "1"
        }
    }
}
