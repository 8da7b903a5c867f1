/*
 * Binds the comment-ad flavour of the ad header, with its own layout and log type. After the base
 * binding, a cell that AdCellHelper marks as a comment ad may get a digg area, unless
 * shouldHideDislike (which subclasses can override) returns true. It may also lose the header
 * animation when a setting asks for it.
 */
package com.evsaria.android.superb.m_ad.docker.part.header

import android.view.View
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.superb.i_ad.docker.depend.AdCellDependency
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.docker.part.AdCommentDiggHolder
import com.evsaria.android.superb.m_ad.docker.part.header.AdHeaderPart.AdHeaderHolder
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdSettings
import com.evsaria.superb.dockerbase.misc.DockerContext

open class CommentAdHeaderPart(private val dockerContext: DockerContext) : AdHeaderPart(dockerContext) {

    override fun getLayoutId(): Int {
        return R.layout.ad_comment_cell_part_header
    }

    override fun bindHolder(holder: AdHeaderHolder, cell: AdFeedCell, cellViewController: AdCellDependency.AdCellCallback) {
        super.bindHolder(holder, cell, cellViewController)
        val isCommentAd = AdCellHelper.isCommentAd(cell)
        // Both checks must pass; a new AdCommentDiggHolder is created and bound on every bind
        // call.
        if (isCommentAd && !shouldHideDislike()) {
            holder.diggViewStub?.visibility = View.VISIBLE
            AdCommentDiggHolder(dockerContext, holder.diggContainer).bindCell(cell)
        }
        if (isCommentAd && AdSettings.isCommentUiOptimizeLogo()) {
            holder.setAnimationVisible(false)
        }
    }

    override fun getLogType(): String {
        return "comment_ad"
    }
}
