/*
 * Applies the feed group's bottom margin to the feed_page view once, on the view's next
 * message-queue pass after the first bind.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter

import android.view.View
import android.widget.FrameLayout
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.FeedBasePresenter

class FeedPageMarginPresenter(
    private val feedGroupParameters: AosFeedGroupParameters,
) : FeedBasePresenter<FeedItemState>(feedGroupParameters.itemView) {
    private var isMarginApplied = false

    override fun onBind(data: FeedItemState) {
        applyBottomMargin()
    }

    private fun applyBottomMargin() {
        // The flag is set only inside the posted block. Any bind that happens before that block
        // runs posts another identical update.
        if (isMarginApplied) return
        val feedPage = rootView.findViewById<View>(R.id.feed_page)!!
        feedPage.post {
            // The cast requires feed_page's layout params to be FrameLayout ones. requestLayout
            // makes the new margin take effect.
            val lp = feedPage.layoutParams as FrameLayout.LayoutParams
            lp.bottomMargin = feedGroupParameters.bottomMargin().toInt()
            feedPage.requestLayout()
            isMarginApplied = true
        }
    }
}
