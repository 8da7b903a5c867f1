/*
 * Draws an ad as a plain comment-list row. The cell comes from the bound
 * AdSimpleCommentDockerData's getCell().feedCell and goes to the header and text parts on the
 * holder's part container. A tap on the row opens the ad through AdJumpHelper under "comment_ad",
 * the same tag getAdTag reports. getMediaType tells the ad logs whether the bound ad shows images
 * or a video.
 */
package com.evsaria.android.superb.m_ad.docker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.superb.i_ad.AdViewType
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.bean.JumpConfig
import com.evsaria.android.superb.m_ad.docker.adcell.AdSimpleCommentDataProvider
import com.evsaria.android.superb.m_ad.docker.part.AdFeedHeaderPart
import com.evsaria.android.superb.m_ad.docker.part.AdFeedTextPart
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext

/**
 * An ad shown as a simple row (advertiser header and ad text) in a comment list; a tap on the row
 * opens the ad under "comment_ad".
 */
class AdSimpleCommentDocker : AdBaseDocker() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup?): SimpleCommentViewHolder {
        return SimpleCommentViewHolder(inflater.inflate(R.layout.ad_comment_cell_type_note, parent, false), getViewType())
    }

    override fun getViewType(): Int {
        return AdViewType.AD_SIMPLE_COMMENT_VIEW
    }

    class SimpleCommentViewHolder(itemView: View, viewType: Int) : AdBaseViewHolder(itemView, viewType) {

        private val headerPart = AdFeedHeaderPart(itemView, getPartContainer())
        private val textPart = AdFeedTextPart(itemView, getPartContainer())

        override fun onBindViewHolder(dockerContext: DockerContext, data: IDockerData<*>?) {
            super.onBindViewHolder(dockerContext, data)
            val cell = (data as AdSimpleCommentDataProvider.AdSimpleCommentDockerData?)?.getCell()?.feedCell
            headerPart.bindCell(dockerContext, cell)
            textPart.bindFeedCell(dockerContext, cell)
            // Null when there is no cell, which also clears a listener left by an earlier bind of
            // this reused view.
            itemView.setOnClickListener(if (cell == null) null else RowClickListener(dockerContext, cell))
        }

        override fun getMediaType(): String {
            // Reads the data stored by the base bind, so the answer follows the last bound ad.
            val model = AdCellHelper.getAdModel(getDockerData())
            return when {
                // Images are checked first: an ad with two images and a video gives "image". A
                // null model, or one with no images and no video, gives "".
                !model?.imageList.isNullOrEmpty() -> "image"
                model?.videoModel != null -> "video"
                else -> ""
            }
        }

        override fun getAdTag(): String? = "comment_ad"

        private class RowClickListener(
            private val dockerContext: DockerContext,
            private val cell: AdFeedCell
        ) : FreqLimitClickListener() {
            override fun doClick(v: View) {
                // Only the tag and refer are set here; goDetail stays false and scene stays 0.
                AdJumpHelper.onAdClick(dockerContext, JumpConfig(cell).apply {
                    eventTag = "comment_ad"
                    refer = "blank"
                })
            }
        }
    }
}
