package com.evsaria.android.m_feedback.feedback

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/**
 * Loads the user's feedback (FeedbackApi.list) off the main thread and hands the selected page to
 * the attached view on the main thread. A failed request hands an empty page.
 */
class FeedbackListPresenter {
    private var view: FeedbackListView? = null
    private val main = Handler(Looper.getMainLooper())

    fun attachView(view: FeedbackListView) {
        this.view = view
    }

    fun detachView() {
        view = null
    }

    /** minId: only older items (load more); maxId: only newer items (after sending one); -1: no bound. */
    fun requestFeedbackList(minId: Long = -1, maxId: Long = -1, pullToLoadMore: Boolean = false) {
        EXECUTOR.execute {
            val items = try {
                FeedbackDataHelper.select(FeedbackDataHelper.parseFeedbackList(FeedbackApi.list()), minId, maxId, pullToLoadMore)
            } catch (e: Exception) {
                emptyList()
            }
            main.post { view?.onLoaded(items, pullToLoadMore) }
        }
    }

    companion object {
        private val EXECUTOR = Executors.newSingleThreadExecutor { r -> Thread(r, "feedback-list").apply { isDaemon = true } }
    }
}
