package com.evsaria.android.m_feedback.feedback

import com.evsaria.android.m_feedback.bean.FeedbackLoadMoreData
import org.json.JSONObject

/** Reads the feedback list answers and keeps the list page's paging state while it shows. */
object FeedbackDataHelper {
    private var loadMoreData: FeedbackLoadMoreData? = null
    @Volatile
    private var listShowing = false

    fun bindLoadMoreData(data: FeedbackLoadMoreData) {
        loadMoreData = data
        listShowing = true
    }

    fun isListShowing(): Boolean = listShowing

    fun setListShowing(showing: Boolean) {
        listShowing = showing
    }

    fun clear() {
        loadMoreData = null
    }

    /** The items of an answer ({"list": [...]}), oldest first. */
    fun parseFeedbackList(data: JSONObject): List<FeedbackItem> {
        val list = data.optJSONArray("list") ?: return emptyList()
        val items = ArrayList<FeedbackItem>(list.length())
        for (i in 0 until list.length()) {
            list.optJSONObject(i)?.let { items.add(FeedbackItem.fromJson(it)) }
        }
        return items.sortedBy { it.id }
    }

    /** Keeps only the items older than minId or newer than maxId (-1: no bound); an empty page of older items means no more data. */
    fun select(items: List<FeedbackItem>, minId: Long, maxId: Long, pullToLoadMore: Boolean): List<FeedbackItem> {
        val selected = items.filter { (minId < 0 || it.id < minId) && (maxId < 0 || it.id > maxId) }
        if (pullToLoadMore && selected.isEmpty()) {
            loadMoreData?.setNoMoreData(true)
        }
        return selected
    }
}
