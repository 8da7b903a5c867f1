package com.evsaria.android.m_feedback.bean

/** The feedback list's paging state, shared by the list page, its adapter and FeedbackDataHelper. */
class FeedbackLoadMoreData {
    private var loading = false
    private var noMoreData = false

    fun isLoading(): Boolean = loading

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /** True once a page of older feedback came back empty. */
    fun isNoMoreData(): Boolean = noMoreData

    fun setNoMoreData(noMoreData: Boolean) {
        this.noMoreData = noMoreData
    }
}
