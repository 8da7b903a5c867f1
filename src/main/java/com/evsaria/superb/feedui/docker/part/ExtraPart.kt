package com.evsaria.superb.feedui.docker.part

import android.view.View
import android.widget.TextView
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.R
import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController

/**
 * The extra line under an item that promotes goods: the promotion's title, opening its detail page
 * on click; its showing is logged. Hidden when the item promotes nothing.
 */
class ExtraPart(itemView: View, dependencyCenter: DependencyContainer) : CellPart {
    private val titleView: TextView = itemView.findViewById(R.id.feedui_cell_part_extra_title)

    override fun bindCell(context: DockerContext, cell: AbsFeedCell?) {
        val promotionInfo = (cell as? ItemFeedCell)?.feedItem?.promotionInfo
        if (cell == null || promotionInfo == null) {
            onVisibilityChanged(false)
            return
        }
        onVisibilityChanged(true)
        titleView.text = promotionInfo.title
        titleView.routeOnClick(context, promotionInfo.detailUrl)
        context.getDockerDependency(IFeedLogController::class.java)?.logItemPromotionShow("feed", promotionInfo, cell)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        titleView.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
