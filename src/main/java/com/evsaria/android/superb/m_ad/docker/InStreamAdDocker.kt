package com.evsaria.android.superb.m_ad.docker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdInfo
import com.evsaria.android.superb.i_ad.AdViewType
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.docker.adcell.InStreamAdDataProvider
import com.evsaria.android.superb.m_ad.docker.part.InStreamAdMaskPart
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext

/**
 * The ad shown inside a video stream (AD_IN_STREAM_VIEW, data from InStreamAdDataProvider): the
 * ad's image and title under a mask with its action button and a close countdown
 * (InStreamAdMaskPart).
 */
class InStreamAdDocker : AdAbsFeedDocker() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup?): InStreamAdViewHolder {
        return InStreamAdViewHolder(inflater.inflate(R.layout.ad_in_stream_cell, parent, false), getViewType())
    }

    override fun getViewType(): Int {
        return AdViewType.AD_IN_STREAM_VIEW
    }

    class InStreamAdViewHolder(itemView: View, viewType: Int) : AbsFeedViewHolder(itemView, viewType) {

        private val maskPart = InStreamAdMaskPart(getPartContext(), itemView)

        override fun onBindViewHolder(dockerContext: DockerContext, data: IDockerData<*>?) {
            super.onBindViewHolder(dockerContext, data)
            maskPart.reset()
            val model = (data as InStreamAdDataProvider.InStreamAdDockerData?)?.inStreamModel
            // The in-stream model is an ad model of its own; the mask part reads it through a cell
            // the way every other ad part does.
            val cell = model?.let { adModel ->
                AdFeedCell().apply { adInfo = AdInfo().apply { this.adModel = adModel } }
            }
            maskPart.bind(dockerContext, cell)
        }

        override fun onViewRecycled(context: DockerContext) {
            super.onViewRecycled(context)
            maskPart.release()
        }
    }
}
