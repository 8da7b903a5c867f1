/*
 * Shows or hides the header slot of an ad feed cell and fills it with a view holder made by the
 * AdCellBridge held in the docker context. If the context has no bridge yet, a new
 * CommentAdHeaderPart is registered as one. The holder is created on the first bind that has an ad
 * model and reused on later binds. Each bind also passes a callback that rebinds the cell through
 * the bridge. The constructor registers this part in the dependency container as an
 * AdVisibilityListener, and it forwards visibility events to the holder when the holder listens
 * for them.
 */
package com.evsaria.android.superb.m_ad.docker.part

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.superb.i_ad.docker.depend.AdCellDependency
import com.evsaria.android.superb.i_ad.interfaces.AdCellBridge
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.docker.part.header.CommentAdHeaderPart
import com.evsaria.android.superb.m_ad.interfaces.AdVisibilityListener
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui_common.interfaces.CommonViewHolder

class AdFeedHeaderPart(private val itemView: View,
                        private val dependencyCenter: DependencyContainer) : AdVisibilityListener {
    private var headerContainer: ViewGroup = itemView.findViewById(R.id.ad_feed_fl_cell_header_container)
    private val inflater = LayoutInflater.from(itemView.context)
    private var cellHolder: CommonViewHolder? = null

    init {
        dependencyCenter.register(AdVisibilityListener::class.java, this)
    }

    fun bindCell(context: DockerContext, adFeedCell: AdFeedCell?) {
        val adModel = adFeedCell?.adInfo?.adModel
        // With no ad model, the slot is collapsed and its click listener removed, and no holder is
        // created or bound.
        if (adModel == null) {
            headerContainer.visibility = View.GONE
            headerContainer.setOnClickListener(null)
            return
        }

        headerContainer.visibility = View.VISIBLE

        // Only the first bind in a docker context creates the CommentAdHeaderPart; later cells in
        // that context find and reuse the registered instance.
        val dependency = context.getDockerDependency(AdCellBridge::class.java) ?: CommentAdHeaderPart(context).apply {
            context.addDockerDependency(AdCellBridge::class.java, this)
        }

        if (cellHolder == null) {
            cellHolder = (dependency.createViewHolder(inflater, headerContainer) as CommonViewHolder).also {
                val containerView = it.containerView
                (containerView.parent as? ViewGroup)?.removeView(containerView)
                headerContainer.addView(containerView)
            }
        }

        // cellHolder is non-null here, since the block above assigns it whenever it was still
        // null.
        dependency.bindViewHolder(cellHolder!!, adFeedCell, AdHeaderBindCallback(dependency, adFeedCell))
    }

    override fun onVisibilityChanged(isShown: Boolean) {
        (cellHolder as? AdVisibilityListener)?.onVisibilityChanged(isShown)
    }

    private class AdHeaderBindCallback(private val dependency: AdCellBridge,
                                       private val adFeedCell: AdFeedCell?) : AdCellDependency.AdCellCallback {
        override fun onVisibilityChanged(isShown: Boolean) {
            adFeedCell?.let { dependency.bindCell(it) }
        }
    }
}
