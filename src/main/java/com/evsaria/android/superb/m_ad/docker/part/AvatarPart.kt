package com.evsaria.android.superb.m_ad.docker.part

import android.view.View
import android.widget.TextView
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.bean.JumpConfig
import com.evsaria.android.superb.m_ad.docker.part.header.AdFeedHeaderPart
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.uikit.image.FrescoHelper
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The advertiser's avatar and name on a feed ad cell. Tapping either opens the ad like a tap on
 * the cell ("feed_ad", refer "avatar" / "name"). Views missing from the layout are skipped.
 */
class AvatarPart(itemView: View, private val dependencyCenter: DependencyContainer) {

    private val avatarView: SimpleDraweeView? = itemView.findViewById(R.id.ad_avatar)
    private val nameView: TextView? = itemView.findViewById(R.id.ad_username)

    fun bindCell(dockerContext: DockerContext, cell: AdFeedCell?) {
        val userInfo = AdCellHelper.getUserInfo(cell)
        avatarView?.let {
            it.hierarchy?.setFailureImage(AdFeedHeaderPart.getPlaceholderResId(userInfo?.name, true))
            FrescoHelper.load(it, userInfo?.avatar)
        }
        nameView?.text = AdCellHelper.getAuthorName(cell)
        if (cell == null) {
            reset()
            return
        }
        avatarView?.setOnClickListener(AvatarClickListener(dockerContext, cell, "avatar"))
        nameView?.setOnClickListener(AvatarClickListener(dockerContext, cell, "name"))
    }

    /** Drops the click listeners, so a recycled row does not open the previous ad. */
    fun reset() {
        avatarView?.setOnClickListener(null)
        nameView?.setOnClickListener(null)
    }

    fun recycle() {
        reset()
    }

    private class AvatarClickListener(
        private val dockerContext: DockerContext,
        private val cell: AdFeedCell,
        private val refer: String
    ) : FreqLimitClickListener() {
        override fun doClick(v: View) {
            AdJumpHelper.onAdClick(dockerContext, JumpConfig(cell).apply {
                eventTag = "feed_ad"
                this.refer = refer
            })
        }
    }
}
