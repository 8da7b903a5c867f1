/*
 * Renders an ad feed cell from a Lynx template inside a shared layout, with the template URL
 * passed to TypeGenerator to produce the view type. The docker creates ViewHolders that each own
 * one AdLogPart. On bind, the holder first lets the base class store the context and data. It then
 * registers itself as the click handler when the list is an in-feed channel, and finally hands the
 * cell to the part. Recycle, cell-change and visibility callbacks are forwarded to the same part,
 * and clicks routed back through the docker context go to AdCellHelper.
 */
package com.evsaria.android.superb.m_ad.docker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.mi.feed.repo.utils.TypeGenerator
import com.evsaria.android.superb.i_ad.interfaces.AdActionHandler
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.docker.adcell.FeedAdDataProvider
import com.evsaria.android.superb.m_ad.docker.part.AdLogPart
import com.evsaria.android.superb.m_ad.interfaces.AdClickHandler
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.utils.AppUtils
import com.evsaria.superb.dockerbase.docker.IDockerViewHolder
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui.docker.depend.IFragmentInfoProvider

class AdLynxNoteDocker(private val templateUrl: String): AdAbsFeedDocker() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup?): IDockerViewHolder<*> {
        return createViewHolder(inflater, parent)
    }

    override fun getViewType(): Int {
        // The view type depends only on the template URL handed to this docker.
        return TypeGenerator.generateUniqueViewType(templateUrl) 
    }

    fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?): ViewHolder {
        // attachToRoot is false, so the parent only supplies layout params; viewType and
        // templateUrl are handed on so the holder's part renders this docker's template.
        return ViewHolder(inflater.inflate(R.layout.ad_feed_cell_type_lynx, parent, false), viewType, templateUrl)
    }

    class ViewHolder(itemView: View, viewType: Int,templateUrl: String): AdAbsFeedDocker.AbsFeedViewHolder(itemView, viewType), AdClickHandler {

        /**
         * Built once per holder and reused across binds; every bind, recycle and position change
         * below is forwarded to it.
         */
        private val adPart =
            AdLogPart(itemView, getLocalContext(), templateUrl)

        override fun onBindViewHolder(dockerContext: DockerContext, data: IDockerData<*>?) {
            // A null data value passes through this nullable cast, but a non-null value of any
            // other type throws ClassCastException.
            val feedAdData = data as FeedAdDataProvider.FeedAdData?
            super.onBindViewHolder(dockerContext, feedAdData)
            // Runs after super so getDockerContext() already returns the context just bound.
            registerInFeedChannel()
            // The part gets the data's hashCode as an id, or 0 when no data is bound.
            adPart.bind(dockerContext, feedAdData?.cell, feedAdData?.hashCode() ?: 0)
        }

        private fun registerInFeedChannel() {
            // A missing context or fragment info provider falls back to an empty list id before
            // the channel check.
            val listId = (getDockerContext()?.getDockerDependency(IFragmentInfoProvider::class.java))?.getListId() ?: ""
            if (!ListIdUtil.isInFeedChannelWithoutVideo(listId)) {
                return
            }
            // Repeated on every bind in an in-feed channel, so the docker context can route clicks
            // back to this holder.
            getDockerContext()?.addDockerDependency(AdClickHandler::class.java, this)
        }

        override fun onViewRecycled(dockerContext: DockerContext) {
            super.onViewRecycled(dockerContext)
            // Hides the part's cell after the base class has handled recycling.
            adPart.hideCell()
        }

        override fun onCellChanged(cell: AbsFeedCell, action: Int) {
            super.onCellChanged(cell, action)
            // The as? cast hands null to the part when the cell is not an AdFeedCell.
            adPart.onCellPositionChanged(cell as? AdFeedCell, action)
        }

        override fun onItemVisibilityChanged(visibility: Boolean) {
            super.onItemVisibilityChanged(visibility)
            if (visibility) {
                // Only the change to visible reports a show; becoming hidden reports nothing.
                AdCellHelper.reportFeedAdShow(getDockerData() as FeedAdDataProvider.FeedAdData?)
            }
        }

        fun getContentType(): String {
            return "image"
        }

        override fun handleAdClick(
            region: Int, tag: String,
            refer: String, adActionHandler: AdActionHandler?,
        ): Boolean {
            val listId = (getDockerContext()?.getDockerDependency(IFragmentInfoProvider::class.java))?.getListId() ?: ""
            AppUtils.localTestLog("hot_region", "handleAdClick, listId = $listId, region=$region, tag=$tag, refer=$refer")
            // Same list-id check as registration: outside in-feed channels the click is declined
            // with false before the cell is read.
            if (!ListIdUtil.isInFeedChannelWithoutVideo(listId)) {
                return false
            }
            val cell = (getDockerData() as FeedAdDataProvider.FeedAdData?)?.adCell
            // Only click regions 1 to 3 are handled here.
            if (cell != null && (region == 1 || region == 2 || region == 3)) {
                // For example, region 2 with a bound cell is delegated and its result returned,
                // while region 4 falls through to false.
                val result = AdCellHelper.handleAdClick(cell, itemView, region, tag, refer, adActionHandler)
                AppUtils.localTestLog("hot_region", "handleAdClick result = $result")
                return result
            }
            return false
        }
    }
}
