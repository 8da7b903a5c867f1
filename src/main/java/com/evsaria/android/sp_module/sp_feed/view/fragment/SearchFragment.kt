/*
 * Shows short-play search results as a vertical list through DramaSearchFeedPresenter. The search
 * entry point passes each keyword to the presenter, and the header shows the trimmed keyword only
 * when the presenter accepts the search. Tapping a result opens its detail page tagged with the
 * "search_boards" source.
 */
package com.evsaria.android.sp_module.sp_feed.view.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsaria.android.sp_module.shortplay.ShortDetailConfig
import com.evsaria.android.sp_module.shortplay.ShortPlayServiceImpl
import com.evsaria.android.sp_module.sp_feed.presenter.FeedPresenter
import com.evsaria.android.sp_module.sp_feed.presenter.DramaSearchFeedPresenter
import com.evsaria.android.sp_module.sp_feed.repo.model.ShortPlayItem
import com.evsaria.android.sp_module.sp_feed.view.ViewItemData
import com.evsaria.android.sp_module.sp_feed.view.fragment.ui.LinearDividerItemDecoration

class SearchFragment : BaseFeedFragment() {

    private var extraParams: Map<String, Any>? = null

    /**
     * The header keeps its previous keyword when the presenter returns false. For example, "  love
     * " is passed to the presenter as is, and "love" is shown in the header if the search is
     * accepted.
     */
    fun search(keyword: String) {
        if ((presenter() as DramaSearchFeedPresenter).search(keyword)) {
            headerView().setKeyword(keyword.trim())
        }
    }

    override fun createPresenter(): FeedPresenter {
        return DramaSearchFeedPresenter()
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration {
        return LinearDividerItemDecoration()
    }

    /**
     * Unless extraParams is set, a new map is built on each call with event_page "search_boards"
     * and, when the arguments have one, enter_from.
     */
    override fun getReportParams(): Map<String, Any> {
        return extraParams ?: HashMap<String, Any>().also {
            it["event_page"] = "search_boards"
            arguments?.getString("enter_from")?.let { from ->
                it["enter_from"] = from
            }
        }
    }

    /**
     * Results that are not ShortPlayItem are ignored. The detail page gets the item's id, its
     * local history record, the source "search_boards", its subType and its fields as log params.
     */
    override fun onItemClick(item: ViewItemData) {
        super.onItemClick(item)
        activity?.let {activity ->
            val dramaItem = item.itemData as? ShortPlayItem
            dramaItem?.let {
                ShortPlayServiceImpl.getInst().openDramaDetail(
                    activity,
                    ShortDetailConfig(
                        it.shortplayId,
                        ShortPlayServiceImpl.getInst().queryLocalHistory(it.shortplayId),
                        "search_boards",
                        it.subType,
                        logParams = it.toMap())
                )
            }
        }
    }

    override fun isItemSelectable(item: ShortPlayItem): Boolean {
        return false
    }

    override fun getPageType(): Int {
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The header stays shown because it displays the current keyword.
     */
    override fun isHeaderHidden(): Boolean {
        return false
    }

    override fun isPreloadEnabled(): Boolean {
        return false
    }
}
