package com.evsaria.android.superb.m_ad.docker.part

import android.view.View
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.callback.ICellListener
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.widget.SimpleAdActionButton
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext

/**
 * The action button (download / open / learn more) of a feed ad cell. The button is bound to the
 * cell's ad and hidden when the cell has none; a change to the cell's status rebinds it.
 */
class ActionPart(itemView: View, private val dependencyCenter: DependencyContainer) {

    private val actionButton: SimpleAdActionButton? = itemView.findViewById(R.id.ad_feed_cell_action_btn)
    private var dockerContext: DockerContext? = null
    private var adCell: AdFeedCell? = null

    fun bindCell(dockerContext: DockerContext, cell: AdFeedCell?) {
        this.dockerContext = dockerContext
        adCell = cell
        actionButton?.bindAd(dockerContext, cell, dependencyCenter, SimpleAdActionButton.ClickLogConfig("feed_ad"))
    }

    /** A status change of the bound cell rebinds the button; other cells are ignored. */
    fun onCellChanged(cell: AdFeedCell?, action: Int) {
        val context = dockerContext ?: return
        if (cell == null || cell !== adCell) return
        if (action and ICellListener.ACTION_CELL_STATUS != 0 || action == ICellListener.ACTION_CHANGE) {
            bindCell(context, cell)
        }
    }

    fun refreshCounts(cell: AdFeedCell?, action: Int) {
        onCellChanged(cell, action)
    }

    fun updatePosition(cell: AdFeedCell?, action: Int) {
        onCellChanged(cell, action)
    }

    fun reset() {
        actionButton?.reset()
    }

    /** Hides the button along with its cell (the Lynx cell part hides the row). */
    fun hide() {
        reset()
        actionButton?.visibility = View.GONE
    }

    fun recycle() {
        reset()
        dockerContext = null
        adCell = null
    }
}
