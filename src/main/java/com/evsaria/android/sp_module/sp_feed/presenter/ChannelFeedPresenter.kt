/*
 * Turns paged feed results for one channel into view item wrappers, regrouping the main list so
 * that items which are neither video nor ad appear in full runs of three. buildFeedItems walks the
 * presenter's parts, sends the main part's list through regroupItems and wraps each kept item with
 * a view type chosen from its showStyle, while any other part becomes a single list entry.
 * Unfinished groups are kept in pendingItems between calls, so successive pages must be built in
 * order on one instance. prepareParams adds the fixed request fields and the channel id.
 */
package com.evsaria.android.sp_module.sp_feed.presenter

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.sp_module.sp_feed.FeedContract
import com.evsaria.android.sp_module.sp_feed.FeedItemFilter
import com.evsaria.android.sp_module.sp_feed.model.FeedResult
import com.evsaria.android.sp_module.sp_feed.repo.model.ShortPlayItem
import com.evsaria.android.sp_module.sp_feed.repo.model.DramaItemListData
import com.evsaria.android.sp_module.sp_feed.view.ViewItemData

/**
 * 频道Feed的Presenter
 */
class ChannelFeedPresenter(private val channelId: String) : FeedPresenter(arrayListOf(FeedContract.ListPart(true, "feed_$channelId"))) {

    /**
     * Items that did not complete a group of three on the last regroupItems call; they are put in
     * front of the next page's items, and the list is emptied on every call once they are copied
     * out.
     */
    private var pendingItems = mutableListOf<ShortPlayItem>()

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        // Fixed request fields merged into every request by prepareParams; params also returns
        // this map unless the patch proxy supplies a result.
        private val DEFAULT_PARAMS: MutableMap<String, String> = mutableMapOf<String, String>().apply {
            put("req_type", "feed")
            put("num", "12")
        }

        val params: Map<String, String>
            get() {
                val proxyResult: PatchProxyResult = PatchProxy.proxy(emptyArray<Any?>(), this, changeQuickRedirect, false, 21230)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Map<String, String>
                }
                return DEFAULT_PARAMS
            }
    }

    /**
     * Merges pendingItems with the new page and returns the display order: video and ad items pass
     * through at once, and other items are emitted only in complete groups of three. Any video or
     * ad met while a group is being gathered is emitted ahead of that group. Example: [T1, V1, T2,
     * T3, T4] gives [V1, T1, T2, T3], and T4 is carried in pendingItems when hasMore is true or
     * appended to the result when it is false.
     */
    private fun regroupItems(isFresh: Boolean, tmpItems: List<ShortPlayItem>, hasMore: Boolean): List<ShortPlayItem> {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>((if (isFresh) 1 else 0).toByte(), tmpItems, (if (hasMore) 1 else 0).toByte()), this, changeQuickRedirect, false, 21232)
        if (proxyResult.isSupported) {
            return proxyResult.result as List<ShortPlayItem>
        }
        // A true first flag drops the carried items, so they never reach this page.
        if (isFresh) {
            pendingItems.clear()
        }

        val allItems = mutableListOf<ShortPlayItem>()
        allItems.addAll(pendingItems)
        allItems.addAll(tmpItems)

        pendingItems.clear()

        val displayItems = mutableListOf<ShortPlayItem>()
        val theatreItems = mutableListOf<ShortPlayItem>()

        var start = 0
        while (start < allItems.size) {
            val item = allItems[start]
            if (FeedItemFilter.isVideoItem(item) || FeedItemFilter.isAdItem(item)) {
                //如果是视频或者是广告，则直接添加到显示的列表
                displayItems.add(item)
            } else {
                //非视频和广告，每3个为一组塞进一组
                theatreItems.clear()
                // Gathers a group from the current index. It either stops with start on the third
                // grouped item, so the outer start++ resumes just after it, or it runs off the
                // end, leaving fewer than three items in theatreItems.
                while (start < allItems.size) {
                    val lastItem = allItems[start]
                    if (FeedItemFilter.isVideoItem(lastItem) || FeedItemFilter.isAdItem(lastItem)) {
                        displayItems.add(lastItem)
                    } else {
                        theatreItems.add(lastItem)
                        if (theatreItems.size == 3) {
                            break
                        }
                    }
                    start++
                }
                // Only a full group is emitted here; a partial one comes only from reaching the
                // end of the list and stays in theatreItems for the step after the loop.
                if (theatreItems.size == 3) {
                    displayItems.addAll(theatreItems)
                    theatreItems.clear()
                }
            }
            start++
        }
        //未整合到一组的item需要留到下一页，没有下一页时随本页展示
        if (hasMore) pendingItems.addAll(theatreItems) else displayItems.addAll(theatreItems)
        return displayItems
    }

    /**
     * Builds wrappers in the order of parts, taking for each part the first result with the same
     * listKey and skipping parts whose list is missing or empty.
     */
    override fun buildFeedItems(isMore: Boolean, results: List<FeedResult>): MutableList<FeedContract.ViewItemWrapper> {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>((if (isMore) 1 else 0).toByte(), results), this, changeQuickRedirect, false, 21231)
        if (proxyResult.isSupported) {
            return proxyResult.result as MutableList<FeedContract.ViewItemWrapper>
        }
        val itemWrappers = mutableListOf<FeedContract.ViewItemWrapper>()
        parts.forEach { part ->
            val listData = results.find { it.listKey == part.listKey }
            val displayItems = listData?.list?.let { if (it.isNotEmpty()) it else null }
            // 添加列表
            if (displayItems != null) {
                if (part.isMain) {
                    // The isMore flag is what regroupItems receives as isFresh, and leftover items
                    // are carried only when this result reports hasMore as true; an empty
                    // regrouped page adds nothing.
                    val regroupItems = regroupItems(isMore, displayItems, listData?.hasMore == true)?.let { if (it.isNotEmpty()) it else null }
                    regroupItems?.forEach {
                        // 9850样式的子类型2、3、4不展示
                        if (it.showStyle != 9850 || (it.subType != 2 && it.subType != 4 && it.subType != 3)) {
                            // View type follows showStyle: 9850 becomes type 2 keyed by
                            // shortplayId, 9851 becomes type 6 keyed by the item's hashCode, and
                            // any other style becomes type 1 keyed by shortplayId.
                            itemWrappers.add(when (it.showStyle) {
                                9850 -> FeedContract.ViewItemWrapper(part, ViewItemData(2, it.shortplayId.toString(), it))
                                9851 -> FeedContract.ViewItemWrapper(part, ViewItemData(6, it.hashCode().toString(), it))
                                else -> FeedContract.ViewItemWrapper(part, ViewItemData(1, it.shortplayId.toString(), it))
                            })
                        }
                    }
                } else {
                    // A part other than the main one is shown as a single type 4 entry that holds
                    // its whole list.
                    itemWrappers.add(
                        FeedContract.ViewItemWrapper(
                            part,
                            ViewItemData(4, 4.toString(), DramaItemListData(displayItems))
                        )
                    )
                }
            }
        }
        return itemWrappers
    }

    override fun prepareParams(isMore: Boolean, listKey: String, params: MutableMap<String, String>) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (isMore) 1 else 0).toByte(), listKey, params), this, changeQuickRedirect, false, 21233).isSupported) {
            return
        }
        // The base parameters are written first, so putAll then replaces any req_type or num they
        // set, and the channel id is added last.
        super.prepareParams(isMore, listKey, params)
        params.putAll(DEFAULT_PARAMS)
        params["channel_uniq_id"] = channelId
    }

}
