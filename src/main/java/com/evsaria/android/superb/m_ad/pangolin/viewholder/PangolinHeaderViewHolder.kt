/*
 * Places an ad header inside a feed cell and handles dismissing that cell. The constructor picks
 * one of two containers according to useDislikeContainer and registers this object as the
 * AdVisibilityListener in the DependencyCenter. On the first non-null cell, bindHeader creates a
 * PangolinHeaderPart presenter and its holder, attaches the holder's view to the container, and
 * then rebinds that same holder for every later cell. When a bound cell asks to go away, the
 * callback either hides the item at once or runs a CellDismissAnimator and dismisses the cell once
 * the animation ends. onDestroy clears the cached presenter, holder and animator, so the next bind
 * builds them again.
 */
package com.evsaria.android.superb.m_ad.pangolin.viewholder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.superb.i_ad.docker.depend.AdCellDependency
import com.evsaria.android.superb.i_ad.interfaces.AdReadyDependency
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.docker.part.header.AdHeaderPart.AdHeaderHolder
import com.evsaria.android.superb.m_ad.interfaces.AdVisibilityListener
import com.evsaria.android.superb.m_ad.pangolin.header.PangolinHeaderPart
import com.evsaria.android.uikit.animation.CellDismissAnimator
import com.evsaria.android.uikit.base.TouchEventListener
import com.evsaria.android.utils.DependencyCenter
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.video.depend.VideoPlaybackDependency

class PangolinHeaderViewHolder(private val itemView: View, private val dependencies: DependencyCenter, private val useDislikeContainer: Boolean = false) : AdVisibilityListener, TouchEventListener {

    /**
     * Chosen once in init and never reassigned; every bind shows or hides this view and adds
     * header views to it.
     */
    private val headerContainer: ViewGroup

    /**
     * Created on the first bind with a non-null cell and reused until onDestroy clears it.
     */
    private var headerPresenter: PangolinHeaderPart? = null

    private var headerPart: AdHeaderHolder? = null

    private val inflater = LayoutInflater.from(itemView.context)

    private var cellDismissAnimator: CellDismissAnimator? = null

    init {
        if (!useDislikeContainer) {
            // The `!!` makes construction fail if the layout lacks the chosen id.
            headerContainer = itemView.findViewById<ViewGroup>(R.id.ad_feed_fl_cell_header_container)!!
        } else {
            headerContainer = itemView.findViewById<ViewGroup>(R.id.ad_feed_fl_cell_data_dislike_container)!!
        }
        // Because of this registration, anything that looks up AdVisibilityListener in this
        // DependencyCenter reaches onVisibilityChanged below.
        dependencies.register<AdVisibilityListener>(AdVisibilityListener::class.java, this)
    }

    fun getHeaderContainer(): ViewGroup {
        return headerContainer
    }

    fun bindHeader(context: DockerContext, cell: AdFeedCell?): View? {
        // A null cell only hides the container and drops its click listener; the cached presenter
        // and holder are kept for the next bind.
        if (cell == null) {
            headerContainer.visibility = View.GONE
            headerContainer.setOnClickListener(null)
            return null
        }

        headerContainer.visibility = View.VISIBLE

        // The presenter keeps the context from the bind that created it; later binds pass only the
        // holder and the cell to it.
        val presenter = (headerPresenter ?: PangolinHeaderPart(context, useDislikeContainer)).also {
            headerPresenter = it
        }

        var holder = headerPart
        if (holder == null) {
            holder = presenter.createHolder(inflater, headerContainer)
            headerPart = holder
            val holderView = holder.getHeaderView().apply { tag = "pangolinAdHeaderPartViewTag" }

            // 先从原父布局移除holderView，避免重复addView
            (holderView.parent as? ViewGroup)?.removeView(holderView)

            // This finds a header view that an earlier holder left in the container, for example
            // after onDestroy cleared headerPart. The let turns a match with holderView itself
            // into null, so only a stale view gets removed.
            val oldView = headerContainer.findViewWithTag<View>("pangolinAdHeaderPartViewTag")
                    .let { if (it == holderView) null else it }

            if (oldView != null) {
                headerContainer.removeView(oldView)
            }
            headerContainer.addView(holderView)
        }

        // Each bind passes a new callback that captures this cell, the presenter and the current
        // context.
        presenter.bindHolder(holder, cell, object : AdCellDependency.AdCellCallback {
            override fun onVisibilityChanged(visible: Boolean) {
                // A hidden state removes the item right away, with no animation, before the cell
                // is dismissed.
                if (!visible) {
                    itemView.visibility = View.GONE
                    presenter.dismissCell(cell)
                    return
                }
                // One animator is created lazily per holder and reused for later dismissals.
                var animator = cellDismissAnimator
                if (animator == null) {
                    animator = CellDismissAnimator(itemView)
                    cellDismissAnimator = animator
                }

                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // The listener removes itself, so repeated dismissals do not stack
                        // listeners. The dismissal is posted so that it runs after the animation
                        // callback has returned.
                        animator.removeListener(this)
                        itemView.post {
                            presenter.dismissCell(cell)
                            context.getDockerDependency<VideoPlaybackDependency>(VideoPlaybackDependency::class.java)?.onCellDismissed()
                        }
                    }
                })
                // The animator is stored on the item view under a shared tag id, where other code
                // can read it.
                itemView.setTag(R.id.feedui_common_tag_cell_dismiss_anim, animator)
                animator.start()
            }

        })

        // The header is forced hidden when AdReadyDependency is missing or not ready, and always
        // in the dislike container. This only affects holders that implement AdVisibilityListener.
        val headerEnabled = isHeaderEnabled(context)
        if (!headerEnabled || useDislikeContainer) {
            (holder as? AdVisibilityListener)?.onVisibilityChanged(false)
        }

        // In the dislike container, the content's top margin and bottom padding are set to zero.
        // This happens only when its params are MarginLayoutParams.
        if (useDislikeContainer) {
            val margin = holder.getContentLayout().layoutParams as? ViewGroup.MarginLayoutParams
            if (margin != null) {
                margin.topMargin = 0
                holder.getContentLayout().layoutParams = margin
                holder.getContentLayout().setPadding(holder.getContentLayout().paddingLeft, holder.getContentLayout().paddingTop, holder.getContentLayout().paddingRight, 0)
            }
        }

        // The method returns the container, not the holder's view.
        return headerContainer
    }

    private fun isHeaderEnabled(context: DockerContext): Boolean {
        return context.getDockerDependency<AdReadyDependency>(AdReadyDependency::class.java)?.isReady == true
    }

    /**
     * Before the first bind or after onDestroy, headerPart is null and the call does nothing.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        (headerPart as? AdVisibilityListener)?.onVisibilityChanged(visible)
    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    /**
     * Only the cached references are cleared; the views stay in the container and the dependency
     * registration stays in place.
     */
    override fun onDestroy() {
        cellDismissAnimator = null
        headerPart = null
        headerPresenter = null
    }
}
