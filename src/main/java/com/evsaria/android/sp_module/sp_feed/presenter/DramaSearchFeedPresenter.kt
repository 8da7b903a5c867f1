/*
 * Drives a keyword search feed. search() stores a trimmed keyword and starts a user refresh.
 * prepareParams then adds a page size of 20, a fuzzy flag and that keyword to the request
 * parameters. The first result comes back as view items under one "drama_search" list part, in the
 * same way as the history feed.
 */
package com.evsaria.android.sp_module.sp_feed.presenter

import com.evsaria.android.sp_module.sp_feed.FeedContract
import com.evsaria.android.sp_module.sp_feed.model.FeedResult
import com.evsaria.android.sp_module.sp_feed.view.ViewItemData

class DramaSearchFeedPresenter :
    FeedPresenter(listOf(FeedContract.ListPart(true, "drama_search"))) {
    override fun buildFeedItems(
        isRefresh: Boolean,
        results: List<FeedResult>
    ): MutableList<FeedContract.ViewItemWrapper> {
        val result = mutableListOf<FeedContract.ViewItemWrapper>()
        // Only the first result is used, and first() throws if results is empty. A null list gives
        // an empty result.
        results.first().let {
            it.list?.map { shortPlay ->
                FeedContract.ViewItemWrapper(
                    FeedContract.ListPart(true, "drama_search"),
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

    override fun prepareParams(
        isRefresh: Boolean,
        listKey: String,
        params: MutableMap<String, String>
    ) {
        // The base parameters are filled first, so putAll overrides any base entry that uses the
        // same key.
        super.prepareParams(isRefresh, listKey, params)
        // Before any accepted search, keyword is null and the query goes out as an empty string.
        params.putAll(
            mutableMapOf(
                "num" to "20",
                "is_fuzzy" to "1",
                "query" to (keyword ?: "")
            )
        )
    }

    /**
     * Holds the last accepted trimmed keyword, and stays null until the first successful search.
     */
    private var keyword: String? = null
    fun search(keyword: String): Boolean {
        val r = keyword.trim()
        // For example, "  cat " trims to "cat" and refreshes, and a second "cat" returns false
        // with no refresh. Blank input returns false and keeps the old keyword.
        return if (r.isNotEmpty() && r != this.keyword) {
            this.keyword = r
            refresh(FeedContract.RefreshType.BY_USER)
            true
        } else {
            false
        }
    }
}
