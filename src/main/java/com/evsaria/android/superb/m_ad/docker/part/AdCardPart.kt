package com.evsaria.android.superb.m_ad.docker.part

import android.view.View
import android.widget.TextView
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext

/**
 * The small card of an immersive video ad (advertiser name and ad text). The card stays hidden
 * until the video has played CARD_SHOW_POSITION_MS while the row is active, then stays shown
 * until the next bind or recycle.
 */
class AdCardPart(itemView: View, private val dependencyCenter: DependencyContainer) {

    companion object {
        const val CARD_SHOW_POSITION_MS = 3000
    }

    private val cardView: View? = itemView.findViewById(R.id.ad_feed_cell_immersive_small_card)
    private val titleView: TextView? = cardView?.findViewById(R.id.ad_username)
    private val textView: TextView? = cardView?.findViewById(R.id.ad_feed_tv_cell_part_text_content)
    private var adCell: AdFeedCell? = null
    private var active = false
    private var cardShown = false

    fun bind(dockerContext: DockerContext, cell: AdFeedCell?) {
        adCell = cell
        titleView?.text = AdCellHelper.getAuthorName(cell)
        textView?.text = AdCellHelper.getTextContent(cell)
        setCardShown(false)
    }

    fun getClickViews(): List<View> = listOfNotNull(cardView)

    fun getCreativeViews(): List<View> = emptyList()

    fun getCloseViews(): List<View> = emptyList()

    fun isCardShown(): Boolean = cardShown

    fun shouldShowSmallCard(): Boolean = cardShown

    fun setActive(active: Boolean) {
        this.active = active
    }

    fun onVisibilityChanged(visible: Boolean) {
        active = visible
    }

    /** Playback position in ms; the card appears once it passes the show position. */
    fun onPositionChanged(position: Int) {
        if (active && adCell != null && !cardShown && position >= CARD_SHOW_POSITION_MS) {
            setCardShown(true)
        }
    }

    fun onDurationReported(position: Long, duration: Double) {
        onPositionChanged(position.coerceAtMost(Int.MAX_VALUE.toLong()).toInt())
    }

    fun onViewAttached() {
    }

    fun onViewDetached() {
        active = false
    }

    fun onViewRecycled() {
        adCell = null
        setCardShown(false)
    }

    private fun setCardShown(shown: Boolean) {
        cardShown = shown
        cardView?.visibility = if (shown) View.VISIBLE else View.GONE
    }
}
