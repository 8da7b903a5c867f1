package com.evsaria.android.superb.m_ad.docker.part

import android.view.View
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.widget.SimpleAdActionButton
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext

/**
 * The download / action button of an ad shown in a comment list; its clicks and download events
 * report under "comment_ad". Hidden when the cell has no ad.
 */
class AdDownloadPart2(itemView: View, private val dependencyCenter: DependencyContainer) {

    private val actionButton: SimpleAdActionButton? = itemView.findViewById(R.id.ad_feed_cell_action_btn)

    fun bindCell(dockerContext: DockerContext, cell: AdFeedCell?) {
        actionButton?.bindAd(dockerContext, cell, dependencyCenter, SimpleAdActionButton.ClickLogConfig("comment_ad"))
    }

    /** Releases the download binding the button holds for the previous ad. */
    fun unbind() {
        actionButton?.reset()
    }
}
