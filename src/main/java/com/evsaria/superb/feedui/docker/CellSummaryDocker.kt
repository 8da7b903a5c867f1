package com.evsaria.superb.feedui.docker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.R
import com.evsaria.superb.feedui.util.FeedBannerHelper
import com.evsaria.superb.m_feedui_common.docker.FeedCellData

/**
 * A docker that shows a cell of its view type as a summary: the author's name, the cell's title
 * (or, for a cell inside a block, the block's title) and its text; empty parts are hidden. The feed
 * dockers that FeedUIService registers and whose own layouts the app does not hold are this docker
 * for their view type.
 */
abstract class CellSummaryDocker(private val viewType: Int) :
    AbsFeedDocker<CellSummaryDocker.SummaryViewHolder, IDockerData<*>>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SummaryViewHolder {
        return SummaryViewHolder(inflater.inflate(R.layout.feedui_cell_type_summary, parent, false), viewType)
    }

    override fun getViewType(): Int = viewType

    class SummaryViewHolder(itemView: View, viewType: Int) : AbsFeedDocker.AbsFeedViewHolder<IDockerData<*>>(itemView, viewType) {
        private val authorView: TextView = itemView.findViewById(R.id.feedui_tv_cell_summary_author)
        private val titleView: TextView = itemView.findViewById(R.id.feedui_tv_cell_summary_title)
        private val textView: TextView = itemView.findViewById(R.id.feedui_tv_cell_summary_text)

        override fun onBindViewHolder(context: DockerContext, dockerData: IDockerData<*>) {
            super.onBindViewHolder(context, dockerData)
            val cell = FeedBannerHelper.getFeedCell(dockerData)
            val blockTitle = (dockerData.getCellData() as? FeedCellData)?.getBlockInfo()?.getTitle()
            show(authorView, if (cell != null) FeedCellUtils.getAuthorName(cell) else null)
            show(titleView, FeedCellUtils.getTitle(cell).ifEmpty { blockTitle.orEmpty() })
            show(textView, FeedCellUtils.getTextContent(cell))
        }

        private fun show(view: TextView, text: String?) {
            view.text = text.orEmpty()
            view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}
