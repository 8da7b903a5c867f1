package com.evsaria.android.superb.m_ad.docker.part

import android.view.View
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.widget.SimpleAdActionButton
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext

/**
 * The action button of an immersive (full-screen video) ad and the text block it sits in. The
 * button reports its clicks as a draw ad under "draw_ad". While no ad is bound the text block and
 * button stay hidden.
 */
class AdActionPart(itemView: View, private val dependencyCenter: DependencyContainer) {

    private val actionButton: SimpleAdActionButton? = itemView.findViewById(R.id.ad_feed_cell_action_btn)
    private val textContent: View? = itemView.findViewById(R.id.ad_feed_immersive_text_content_view)
    private var adCell: AdFeedCell? = null

    /** Binds the button; returns it when it is shown, so the caller can register it as clickable. */
    fun bind(dockerContext: DockerContext, cell: AdFeedCell?): View? {
        adCell = cell
        actionButton?.bindAd(dockerContext, cell, dependencyCenter,
                SimpleAdActionButton.ClickLogConfig("draw_ad", isDrawAd = true))
        textContent?.visibility = if (cell?.adInfo?.adModel != null) View.VISIBLE else View.GONE
        return actionButton?.takeIf { isButtonShown() }
    }

    fun getButtonView(): View? = actionButton

    fun getActionView(): View? = actionButton

    fun isButtonShown(): Boolean = actionButton?.visibility == View.VISIBLE

    /** The text block comes back after a full-screen overlay only while an ad is bound. */
    fun shouldShowTextContent(): Boolean = adCell?.adInfo?.adModel != null

    // The button keeps its state while the row is off screen; only a recycle releases it.
    fun onViewAttached() {
    }

    fun onViewDetached() {
    }

    fun onViewRecycled() {
        actionButton?.reset()
        adCell = null
    }
}
