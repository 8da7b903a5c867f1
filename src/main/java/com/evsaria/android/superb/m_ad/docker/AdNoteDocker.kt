/*
 * Shows a note-style ad cell under one fixed view type and builds it from six parts that all bind
 * from the same ad cell. Binding calls super first and then gives the data's adCell, which may be
 * null, to each part in a fixed order. A cell change updates only videoPart and tagPart, and
 * recycling releases only actionPart and videoPart. Each time the item becomes visible, an ad show
 * is reported.
 */
package com.evsaria.android.superb.m_ad.docker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.superb.i_ad.AdViewType
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.docker.adcell.FeedAdDataProvider
import com.evsaria.android.superb.m_ad.docker.part.AdFeedTextPart
import com.evsaria.android.superb.m_ad.docker.part.AdFeedHeaderPart2
import com.evsaria.android.superb.m_ad.docker.part.AdFeedCellImagePart
import com.evsaria.android.superb.m_ad.docker.part.AdFooterPart
import com.evsaria.android.superb.m_ad.docker.part.AvatarPart
import com.evsaria.android.superb.m_ad.docker.part.ActionPart
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.superb.dockerbase.docker.IDockerViewHolder
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext

class AdNoteDocker : AdAbsFeedDocker() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): IDockerViewHolder<*> {
        return createViewHolder(inflater, parent)
    }

    fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): NoteViewHolder {
        val itemView = inflater.inflate(R.layout.ad_feed_cell_type_note, parent, false)
        return NoteViewHolder(itemView, getViewType())
    }

    override fun getViewType(): Int {
        // Every AdNoteDocker returns the same constant, so all note holders share one view type,
        // unlike the template-based docker.
        return AdViewType.AD_VIEW_NOTE
    }

    class NoteViewHolder(itemView: View, viewType: Int) : AbsFeedViewHolder(itemView, viewType) {

        /**
         * Each part is built once per holder with the holder's dependency manager and is reused
         * across binds.
         */
        private val titlePart: AdFeedHeaderPart2 = AdFeedHeaderPart2(itemView, getDependencyManager())
        private val contentPart:AdFeedTextPart = AdFeedTextPart(itemView, getDependencyManager())
        private val footerPart:AdFeedCellImagePart = AdFeedCellImagePart(itemView, getDependencyManager())
        private val actionPart: AvatarPart = AvatarPart(itemView, getDependencyManager())
        private val videoPart: ActionPart = ActionPart(itemView, getDependencyManager())
        private val tagPart:AdFooterPart = AdFooterPart(itemView, getDependencyManager())
        override fun onBindViewHolder(context: DockerContext, data: IDockerData<*>?) {
            // data must be a FeedAdData or null; any other IDockerData type throws a
            // ClassCastException.
            bindAdData(context, data as FeedAdDataProvider.FeedAdData?)
        }

        override fun onCellChanged(feedCell: AbsFeedCell, action: Int) {
            super.onCellChanged(feedCell, action)
            // The as? cast means a cell that is not an AdFeedCell reaches both parts as null
            // instead of throwing.
            videoPart.onCellChanged(feedCell as? AdFeedCell, action)
            tagPart.refreshCounts(feedCell as? AdFeedCell, action)
        }

        fun bindAdData(context: DockerContext, data: FeedAdDataProvider.FeedAdData?) {
            super.onBindViewHolder(context, data)
            // When data is null or has no adCell, every part below is bound with null.
            val feedCell = data?.adCell
            titlePart.bindHeader(context, feedCell)
            contentPart.bindFeedCell(context, feedCell)
            footerPart.bindCell(context, feedCell)
            actionPart.bindCell(context, feedCell)
            videoPart.bindCell(context, feedCell)
            tagPart.bindCell(context, feedCell)
        }

        override fun onViewRecycled(context: DockerContext) {
            super.onViewRecycled(context)
            // Only these two parts are released; the other four keep their state until the next
            // bindAdData rebinds them.
            actionPart.recycle()
            videoPart.recycle()
        }

        override fun onItemVisibilityChanged(isVisible: Boolean) {
            super.onItemVisibilityChanged(isVisible)
            // The show report fires on every change to visible, so an item that scrolls out and
            // back in reports again.
            if (isVisible) {
                AdCellHelper.reportFeedAdShow(dockerData as FeedAdDataProvider.FeedAdData?)
            }
        }
    }
}
