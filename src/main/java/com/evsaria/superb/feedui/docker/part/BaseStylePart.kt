package com.evsaria.superb.feedui.docker.part

import android.view.View
import android.widget.TextView
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.R

/**
 * The styled box showing what a cell has attached (the activity its item takes part in): the
 * activity's name, opening the activity's schema on click; hidden when nothing is attached.
 */
open class BaseStylePart(itemView: View, dependencyCenter: DependencyContainer) : CellPart {
    val styleContainer: View = itemView.findViewById(R.id.feedui_cell_part_style_container)
    private val styleText: TextView = itemView.findViewById(R.id.feedui_cell_part_style_text)

    override fun bindCell(context: DockerContext, cell: AbsFeedCell?) {
        val attached = FeedCellUtils.getAttachedInfo(cell)
        if (attached == null) {
            onVisibilityChanged(false)
            return
        }
        onVisibilityChanged(true)
        styleText.text = attached.name
        styleContainer.routeOnClick(context, attached.schema)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        styleContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
