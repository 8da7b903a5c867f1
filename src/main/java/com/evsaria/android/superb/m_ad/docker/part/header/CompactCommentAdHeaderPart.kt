/*
 * A comment-ad header variant that never shows the digg area. After the parent binding, it
 * flattens the right-aligned labels by zeroing their top margin and bottom padding.
 */
package com.evsaria.android.superb.m_ad.docker.part.header

import android.view.ViewGroup.MarginLayoutParams
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.superb.i_ad.docker.depend.AdCellDependency
import com.evsaria.android.superb.m_ad.docker.part.header.AdHeaderPart.AdHeaderHolder
import com.evsaria.superb.dockerbase.misc.DockerContext

class CompactCommentAdHeaderPart(dockerContext: DockerContext) :
    CommentAdHeaderPart(dockerContext) {
    override fun bindHolder(
        holder: AdHeaderHolder,
        cell: AdFeedCell,
        cellViewController: AdCellDependency.AdCellCallback
    ) {
        super.bindHolder(holder, cell, cellViewController)
        // 强制设置adLabelView的paddingBottom
        holder.alignRightLabels().run {
            (layoutParams as? MarginLayoutParams)?.run {
                // This is skipped entirely when the labels' layout params are not
                // MarginLayoutParams.
                topMargin = 0
                // Reassigning the params makes the view apply the changed margin.
                layoutParams = this
                setPadding(paddingLeft, paddingTop, paddingRight, 0)
            }
        }
    }

    override fun shouldHideDislike(): Boolean {
        return true
    }
}
