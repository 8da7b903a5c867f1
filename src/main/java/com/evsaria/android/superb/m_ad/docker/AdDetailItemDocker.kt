/*
 * Builds the ad row of a detail page's item list. The holder casts the bound data to
 * DetailBannerData and takes the ad cell inside its banner cell. It hands that one cell to four
 * parts (header, text, image and download), which share the holder's part container. A tap on the
 * row opens the ad through AdJumpHelper under "detail_ad", the same tag getAdTag reports.
 * Recycling releases the download part after the base holder has cleared its context.
 */
package com.evsaria.android.superb.m_ad.docker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.superb.i_ad.AdViewType
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.bean.JumpConfig
import com.evsaria.android.superb.m_ad.docker.part.AdDownloadPart2
import com.evsaria.android.superb.m_ad.docker.part.AdFeedCellImagePart
import com.evsaria.android.superb.m_ad.docker.part.AdFeedHeaderPart
import com.evsaria.android.superb.m_ad.docker.part.AdFeedTextPart
import com.evsaria.android.superb.m_ad.docker.provider.AdDetailBannerDataProvider
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext

/**
 * The ad row of a detail page's item list (AD_ITEM_DETAIL_VIEW, data from
 * AdDetailBannerDataProvider): header, text, media and action button like a comment ad, reporting
 * under "detail_ad".
 */
class AdDetailItemDocker : AdBaseDocker() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup?): DetailItemViewHolder {
        // Inflates the same layout as the simple comment ad row; attachToRoot is false because the
        // RecyclerView adds the view itself.
        return DetailItemViewHolder(inflater.inflate(R.layout.ad_comment_cell_type_note, parent, false), getViewType())
    }

    override fun getViewType(): Int {
        return AdViewType.AD_ITEM_DETAIL_VIEW
    }

    class DetailItemViewHolder(itemView: View, viewType: Int) : AdBaseViewHolder(itemView, viewType) {

        /**
         * The parts are created after the base constructor has registered this holder in the
         * container, so each part can look the holder up there.
         */
        private val headerPart = AdFeedHeaderPart(itemView, getPartContainer())
        private val textPart = AdFeedTextPart(itemView, getPartContainer())
        private val imagePart = AdFeedCellImagePart(itemView, getPartContainer())
        private val downloadPart = AdDownloadPart2(itemView, getPartContainer())

        override fun onBindViewHolder(dockerContext: DockerContext, data: IDockerData<*>?) {
            super.onBindViewHolder(dockerContext, data)
            // Null data gives a null cell, which every part receives as it is; data of another
            // type throws ClassCastException.
            val cell = (data as AdDetailBannerDataProvider.DetailBannerData?)?.bannerCell?.adCell
            headerPart.bindCell(dockerContext, cell)
            textPart.bindFeedCell(dockerContext, cell)
            imagePart.bindCell(dockerContext, cell)
            downloadPart.bindCell(dockerContext, cell)
            // Setting null when there is no cell clears a listener left from an earlier bind of
            // this reused view.
            itemView.setOnClickListener(if (cell == null) null else RowClickListener(dockerContext, cell))
        }

        override fun onViewRecycled(context: DockerContext) {
            super.onViewRecycled(context)
            downloadPart.unbind()
        }

        override fun getAdTag(): String? = "detail_ad"

        private class RowClickListener(
            private val dockerContext: DockerContext,
            private val cell: AdFeedCell
        ) : FreqLimitClickListener() {
            override fun doClick(v: View) {
                // Only the tag and refer are set here; goDetail stays false and scene stays 0, so
                // this jump does not ask for the detail page.
                AdJumpHelper.onAdClick(dockerContext, JumpConfig(cell).apply {
                    eventTag = "detail_ad"
                    refer = "blank"
                })
            }
        }
    }
}
