/*
 * Sets the bottom margin of the feed_page view once per presenter, using the value from
 * groupParams, and requests a new layout. The change is posted to the view's message queue rather
 * than applied during bind.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter

import android.view.View
import android.widget.FrameLayout
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.SeriesGroupParameters
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.FeedBasePresenter
import com.bytedance.awemeopen.domain.series.SeriesState

/**
 * 为播放器底部设置margin的presenter
 */
internal class FeedPageBottomMarginPresenter(
    private val groupParams: SeriesGroupParameters
) : FeedBasePresenter<SeriesState>(
    groupParams.itemView
) {
    /**
     * Set inside the posted block, not when the block is queued, so each bind that happens before
     * the block runs posts another update.
     */
    private var marginApplied = false

    override fun onBind(data: SeriesState) {
        applyBottomMargin()
    }

    private fun applyBottomMargin() {
        if (marginApplied) {
            return
        }
        val pageView = rootView.findViewById<View>(R.id.feed_page)!!
        pageView.post {
            // The cast throws ClassCastException if feed_page's layout params are not
            // FrameLayout.LayoutParams, that is, if it does not sit in a FrameLayout.
            val layoutParam = pageView.layoutParams as FrameLayout.LayoutParams
            layoutParam.bottomMargin = groupParams.bottomMargin().toInt()
            pageView.requestLayout()
            marginApplied = true
        }
    }
}
