/*
 * Shows the last row of a feed list. Provider turns a FooterCellData into FooterDockerData,
 * onCreateViewHolder inflates the footer layout, and FooterViewHolder's bind copies hasMore from
 * the cell and then sets the text. The retry state does not come from the cell. LoadMoreHelper
 * pushes it into each footer holder on screen through setNetworkError, and it outranks hasMore
 * when the text is chosen.
 */
package com.evsaria.superb.m_feedui_common.docker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evsaria.android.mi.feed.repo.utils.TypeGenerator
import com.evsaria.superb.dockerbase.docker.IDocker
import com.evsaria.superb.dockerbase.docker.IDockerViewHolder
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.dockerData.IDockerDataProvider
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.dockerbase.misc.ICellData
import com.evsaria.superb.m_feedui_common.FeedViewTypes
import com.evsaria.superb.m_feedui_common.R

/**
 * The row at the end of a feed list: "loading more" while more pages exist, "no more" once the
 * last page came. The view model keeps one FooterCellData per list and updates it on each load.
 */
class FooterDocker : IDocker<FooterDocker.FooterViewHolder, FooterDocker.FooterDockerData> {

    companion object {
        /**
         * The one generated type is both the cell's cellType and the Provider's getCellType, so
         * FooterCellData and Provider report the same cell type.
         */
        @JvmField
        val CELL_TYPE = TypeGenerator.generateCellType("FEED_FOOTER")
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FooterViewHolder {
        return FooterViewHolder(inflater.inflate(R.layout.feedui_common_footer, parent, false))
    }

    /**
     * The docker, its data and its holder all report FeedViewTypes.FOOTER, and they must stay
     * equal.
     */
    override fun getViewType(): Int = FeedViewTypes.FOOTER

    class FooterCellData : ICellData {
        override val cellType: Int = CELL_TYPE
        /**
         * Starts true, so a footer bound before any load result shows the loading text.
         */
        var hasMore = true
            private set
        /**
         * cardIndex and cardCount are only stored; nothing in this file reads them.
         */
        var cardIndex = 0
            private set
        var cardCount = 0
            private set

        fun setHasMore(hasMore: Boolean) {
            this.hasMore = hasMore
        }

        fun setCardIndex(index: Int) {
            cardIndex = index
        }

        fun setCardCount(count: Int) {
            cardCount = count
        }
    }

    class FooterDockerData(private val cell: FooterCellData) : IDockerData<FooterCellData> {
        override fun getCellData(): FooterCellData = cell

        override fun getViewType(): Int = FeedViewTypes.FOOTER
    }

    /** Turns the footer cell into its docker data; registered with the list's data factory. */
    class Provider : IDockerDataProvider {
        /**
         * Any other cell, or null, yields null rather than an exception.
         */
        override fun createDockerData(data: ICellData?): IDockerData<*>? =
            (data as? FooterCellData)?.let { FooterDockerData(it) }

        override fun createDockerData(data: ICellData?, extraInfo: Any?): IDockerData<*>? = createDockerData(data)

        override fun getCellType(): Int = CELL_TYPE
    }

    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), IDockerViewHolder<FooterDockerData> {
        private val textView: TextView = itemView.findViewById(R.id.feedui_common_footer_text)

        override fun getViewType(): Int = FeedViewTypes.FOOTER

        /**
         * Bind overwrites hasMore but not networkError, so the retry text survives a rebind until
         * setNetworkError(false) is called.
         */
        private var hasMore = true
        private var networkError = false

        override fun onBindViewHolder(context: DockerContext, dockerData: FooterDockerData) {
            hasMore = dockerData.cellData.hasMore
            updateText()
        }

        /** A failed load-more shows "tap to retry" until the next load. */
        fun setNetworkError(error: Boolean) {
            networkError = error
            updateText()
        }

        private fun updateText() {
            // networkError is checked first, so hasMore false with an error still shows the retry
            // text.
            textView.setText(when {
                networkError -> R.string.tip_retry_load_more
                hasMore -> R.string.feedui_common_footer_loading
                else -> R.string.feedui_common_footer_no_more
            })
        }

        /**
         * Recycling keeps both flags; the next bind resets hasMore only.
         */
        override fun onViewRecycled(context: DockerContext) {}

        override fun onViewAttachedToWindow(context: DockerContext) {}

        override fun onViewDetachedFromWindow(context: DockerContext) {}
    }
}
