package com.evsaria.android.m_feedback.feedback

/** The feedback list page as its presenter sees it. */
interface FeedbackListView {
    /** A page of feedback arrived, oldest first (pullToLoadMore: older items for the top). */
    fun onLoaded(result: List<FeedbackItem>, pullToLoadMore: Boolean)
}
