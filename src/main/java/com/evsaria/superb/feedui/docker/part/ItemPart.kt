package com.evsaria.superb.feedui.docker.part

import android.view.View
import android.widget.TextView
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.R

/**
 * The drainage line of a cell whose drainage points at another item (drainage type 3): its title,
 * opening the drainage schema on click; hidden when the cell has no drainage info.
 */
class ItemPart(itemView: View, dependencyCenter: DependencyContainer) : CellPart {
    private val titleView: TextView = itemView.findViewById(R.id.feedui_cell_part_item_title)

    override fun bindCell(context: DockerContext, cell: AbsFeedCell?) {
        val drainageInfo = FeedCellUtils.getDrainageInfo(cell)
        if (drainageInfo == null) {
            onVisibilityChanged(false)
            return
        }
        onVisibilityChanged(true)
        titleView.text = drainageInfo.title
        titleView.routeOnClick(context, drainageInfo.schema)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        titleView.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
