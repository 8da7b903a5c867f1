/*
 * Renders a feed ad's header and handles clicks on the header area. bindHeader hides the area for
 * a null cell. Otherwise it attaches a click path that tries the video landing page, then a docker
 * click handler, then the ad jump. The header implementation comes from the docker context (an
 * AdHeaderPart is registered if none exists), and its view holder is created once per part. The
 * cell is bound with a callback that removes the item with or without a dismiss animation.
 */
package com.evsaria.android.superb.m_ad.docker.part

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.superb.i_ad.docker.depend.AdCellDependency
import com.evsaria.android.superb.i_ad.interfaces.AdCellBridge
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.bean.JumpConfig
import com.evsaria.android.superb.m_ad.docker.part.header.AdHeaderPart
import com.evsaria.android.superb.m_ad.interfaces.AdClickHandler
import com.evsaria.android.superb.m_ad.interfaces.AdVideoLandingNavigator
import com.evsaria.android.superb.m_ad.interfaces.AdVisibilityListener
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.uikit.animation.CellDismissAnimator
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui_common.interfaces.CommonViewHolder
import com.evsaria.superb.video.dependency.VideoPlaybackDependency

class AdFeedHeaderPart2(private val itemView: View, private val dependencyCenter: DependencyContainer) : AdVisibilityListener {
    private val headerContainer = itemView.findViewById<ViewGroup>(R.id.ad_feed_fl_cell_header_container)
    private val layoutInflater = LayoutInflater.from(itemView.context)

    /**
     * Created on the first non-null bindHeader and reused for every later cell, so the header view
     * is inflated once per part.
     */
    private var cellHolder: CommonViewHolder? = null
    /**
     * Created lazily on the first animated dismiss and reused afterwards.
     */
    private var cellDismissAnimator: CellDismissAnimator? = null

    init {
        // Registering in init makes this listener available as soon as the part exists, before any
        // bindHeader call.
        dependencyCenter.register(AdVisibilityListener::class.java, this)
    }

    fun bindHeader(context: DockerContext, cell: AdFeedCell?) {
        // A null cell hides the header and clears the listener, so a recycled view cannot click
        // through to the previous cell.
        if (cell == null) {
            headerContainer.visibility = View.GONE
            headerContainer.setOnClickListener(null)
            return
        }
        headerContainer.visibility = View.VISIBLE
        // For video ads, the landing navigator may consume the click. Otherwise, or if it
        // declines, an AdClickHandler can intercept, and only then does the jump helper open the
        // ad with tag feed_ad and refer blank.
        headerContainer.setOnClickListener(object : FreqLimitClickListener() {
            override fun doClick(view: View) {
                if (AdCellHelper.isVideoAd(cell)) {
                    val videoLandingNavigator = dependencyCenter.resolve(AdVideoLandingNavigator::class.java)
                    if (videoLandingNavigator != null && videoLandingNavigator.gotoVideoLandingPage("blank")) {
                        return
                    }
                }
                if (!shouldIntercept(context, "feed_ad", "blank")) {
                    val jumpConfig = JumpConfig(cell)
                    jumpConfig.setEventTag("feed_ad")
                    jumpConfig.setRefer("blank")
                    AdJumpHelper.onAdClick(context, jumpConfig)
                }
            }
        })
        // The header implementation is shared per docker context: the first part to bind registers
        // an AdHeaderPart, and later parts reuse it. The cast expects whatever is registered under
        // AdCellBridge to be an AdCellDependency of CommonViewHolder.
        @Suppress("UNCHECKED_CAST")
        val dockerDependency = (context.getDockerDependency(AdCellBridge::class.java) ?: AdHeaderPart(context).also {
            context.addDockerDependency(AdCellBridge::class.java, it)
        }) as AdCellDependency<CommonViewHolder>
        // The holder's view is detached from any previous parent before it is added, since a view
        // can have only one parent.
        val holder = cellHolder ?: dockerDependency.createViewHolder(layoutInflater, headerContainer).also { newHolder ->
            cellHolder = newHolder
            val holderView = newHolder.containerView
            val parent = holderView.parent
            if (parent is ViewGroup) {
                parent.removeView(holderView)
            }
            headerContainer.addView(holderView)
        }
        dockerDependency.bindViewHolder(holder, cell, object : AdCellDependency.AdCellCallback {
            // true runs the dismiss animation, then posts the rebind and tells video playback the
            // cell was removed. false hides the item view at once and rebinds without animation or
            // video notice.
            override fun onVisibilityChanged(visible: Boolean) {
                if (visible) {
                    if (cellDismissAnimator == null) {
                        cellDismissAnimator = CellDismissAnimator(itemView)
                    }
                    cellDismissAnimator?.let { animator ->
                        animator.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                // Each dismiss adds a new listener to the shared animator, so it
                                // removes itself to avoid rerunning this rebind on later
                                // animations.
                                animator.removeListener(this)
                                // Posting defers the rebind until after the animation-end callback
                                // has returned.
                                itemView.post(object : Runnable {
                                    override fun run() {
                                        dockerDependency.bindCell(cell)
                                        context.getDockerDependency(VideoPlaybackDependency::class.java)?.onCellRemoved()
                                    }
                                })
                            }
                        })
                        itemView.setTag(R.id.feedui_common_tag_cell_dismiss_anim, animator)
                        animator.start()
                    }
                } else {
                    itemView.visibility = View.GONE
                    dockerDependency.bindCell(cell)
                }
            }
        })
    }

    /**
     * Forwards only when the holder implements AdVisibilityListener; before the first bind, or
     * otherwise, the call is dropped.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        (cellHolder as? AdVisibilityListener)?.onVisibilityChanged(visible)
    }

    /**
     * Passes 1, the log tag and the refer to the docker's click handler. With no handler
     * registered it returns false, so the click proceeds to the jump.
     */
    fun shouldIntercept(dockerContext: DockerContext, logTag: String, logRefer: String): Boolean {
        val clickHandler = dockerContext.getDockerDependency(AdClickHandler::class.java)
        return clickHandler?.handleAdClick(1, logTag, logRefer) ?: false
    }

}
