/*
 * Puts a compact comment ad header inside the dislike container of a feed ad cell. bindAd checks a
 * setting and the cell's ad model, creates the header's view holder once through
 * CompactCommentAdHeaderPart, adds its view to the container, and binds the cell on every call. At
 * construction the part registers itself as the AdVisibilityListener in the shared
 * DependencyContainer. It forwards visibility changes to the held view holder.
 */
package com.evsaria.android.superb.m_ad.docker.part

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.superb.i_ad.docker.depend.AdCellDependency
import com.evsaria.android.superb.i_ad.interfaces.AdCellBridge
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.docker.part.header.CompactCommentAdHeaderPart
import com.evsaria.android.superb.m_ad.interfaces.AdVisibilityListener
import com.evsaria.android.superb.m_ad.util.AdSettings
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui_common.interfaces.FeedViewHolder

class AdDislikeContainerPart(private val itemView: View, private val dependencyCenter: DependencyContainer) : AdVisibilityListener {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(itemView.context)

    private val dislikeContainer: ViewGroup = itemView.findViewById(R.id.ad_feed_fl_cell_data_dislike_container)

    private var adView: FeedViewHolder? = null

    /**
     * On each visibility change it rebinds the cell through the bridge and ignores the isVisible
     * value; a null cell does nothing.
     */
    class AdBindCallback(private val dependency: AdCellBridge, private val cell: AdFeedCell?) : AdCellDependency.AdCellCallback {
        companion object {
            private var patchRedirect: ChangeQuickRedirect? = null
        }

        override fun onVisibilityChanged(isVisible: Boolean) {
            cell?.let { dependency.bindCell(it) }
        }
    }

    init {
        dependencyCenter.register(AdVisibilityListener::class.java, this)
    }

    fun bindAd(context: DockerContext, cell: AdFeedCell?) {
        if (!AdSettings.isCommentUiOptimizeButton()) {
            dislikeContainer.visibility = View.GONE
            return
        }

        val adModel = cell?.adInfo?.adModel
        if (adModel == null) {
            dislikeContainer.visibility = View.GONE
            dislikeContainer.setOnClickListener(null)
            return
        }

        dislikeContainer.visibility = View.VISIBLE

        // A new header part is built on every call, but the view holder is kept in adView and
        // reused, so its view is added to the container only once.
        val adImpl = CompactCommentAdHeaderPart(context)
        val adDependency = adImpl as AdCellBridge
        var adViewHolder = adView
        if (adViewHolder == null) {
            adViewHolder = adDependency.createViewHolder(layoutInflater, dislikeContainer) as FeedViewHolder
            adView = adViewHolder
            val view = adViewHolder.getView()
            (view.parent as? ViewGroup)?.removeView(view)
            dislikeContainer.addView(view)
        }

        adImpl.bindViewHolder(adViewHolder, cell, AdBindCallback(adDependency, cell))
    }

    companion object {
        private var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The change is forwarded only when adView implements AdVisibilityListener; before the first
     * successful bindAd, adView is null and nothing happens.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
        (adView as? AdVisibilityListener)?.onVisibilityChanged(isVisible)
    }
}
