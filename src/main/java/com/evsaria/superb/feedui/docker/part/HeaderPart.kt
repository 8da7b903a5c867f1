/*
 * Shows a feed cell's header inside the item's header container, using a CellViewBinder taken from
 * the DockerContext to create one header view holder and rebind it for each cell. bind stores the
 * context and cell and records the author's follow state. It also installs a click handler that
 * opens the detail page through DetailSchemaBuilder and ClickEventReporter, and lets the binder
 * decide whether the whole item is dismissed. rebind replays the last successful bind, and
 * visibility changes trigger it when the recorded follow state no longer matches the author's.
 */
package com.evsaria.superb.feedui.docker.part

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evsaria.android.i_detail.builder.DetailSchemaBuilder
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.AlbumFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.EpisodeFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.ReplyFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.uikit.animation.CellDismissAnimator
import com.evsaria.android.uikit.base.IItemVisibilityListener
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.R
import com.evsaria.superb.feedui.docker.AbsFeedDocker
import com.evsaria.superb.feedui.docker.part.header.FollowHeaderDocker
import com.evsaria.superb.m_feedui_common.docker.header.PartHeaderDocker as HeaderDocker
import com.evsaria.superb.feedui.util.ClickEventReporter
import com.evsaria.superb.feedui.util.FeedSettings
import com.evsaria.superb.feedui.util.FeedVideoRectHelper
import com.evsaria.superb.i_feedui.FeedUIConstants
import com.evsaria.superb.i_feedui.listener.FeedAvailabilityChecker
import com.evsaria.superb.i_feedui.docker.depend.CellViewBinder
import com.evsaria.superb.i_feedui_common.interfaces.FeedViewHolder as PartView
import com.evsaria.superb.m_feedui_common.widget.FeedCellClickListener
import com.evsaria.superb.video.depend.VideoPlaybackDependency

class HeaderPart(private val itemView: View, private val dependencyCenter: DependencyContainer) : IItemVisibilityListener {

    /**
     * Every header view is placed in this container; a successful bind shows it, and a bind
     * without binder or cell sets it to GONE and removes its click listener.
     */
    private val headerContainer = itemView.findViewById<ViewGroup>(R.id.feedui_fl_cell_header_container)
    private val inflater: LayoutInflater = LayoutInflater.from(itemView.context)
    /**
     * Created on the first successful bind and reused afterwards, so later cells only rebind the
     * same holder.
     */
    private var partView: PartView? = null
    /**
     * Kept across binds so a later auto-dismiss reuses the same animator and a non-animated bind
     * can cancel one still running.
     */
    private var dismissAnimator: CellDismissAnimator? = null
    /**
     * Context and cell of the last successful bind; rebind replays them, and a failed bind clears
     * both.
     */
    private var dockerContext: DockerContext? = null
    private var cell: AbsFeedCell? = null
    /**
     * When set and available, header clicks are left to it and the detail page is not opened.
     */
    var visibilityGuard: FeedAvailabilityChecker? = null

    /**
     * Only its isFollowing flag is used, as a snapshot of the author's follow state at bind time
     * that onItemVisibilityChanged compares against.
     */
    private var author: UserInfo = UserInfo.defaultObject()//用于避免重复bind

    /**
     * Does nothing after a bind that got no binder or no cell, because that bind cleared the
     * stored pair.
     */
    fun rebind() {
        val context = dockerContext
        if (context != null && cell != null) {
            bind(context, cell)
        }
    }

    fun bind(context: DockerContext, cell: AbsFeedCell?) {
        // The binder decides which header is shown; without one for this context no header can be
        // built.
        val cellViewBinder = context.getDockerDependency(CellViewBinder::class.java) as? CellViewBinder<PartView>

        if (cellViewBinder == null || cell == null) {
            dockerContext = null
            this.cell = null
            headerContainer.visibility = View.GONE
            headerContainer.setOnClickListener(null)
            return
        }
        dockerContext = context
        this.cell = cell

        val authorInfo = FeedCellUtils.getAuthorInfo(cell)

        // Missing author info records false.
        author.isFollowing = authorInfo?.isFollowing ?: false //避免重复bind
        headerContainer.visibility = View.VISIBLE
        headerContainer.setOnClickListener(object : FeedCellClickListener(cell, disableDuration = 600L) {
            // Returns early for an item shown as DROPPED_VIEW, for a cell id of zero or below, and
            // when the guard is available; otherwise it builds the detail schema and reports the
            // click.
            override fun doClick(v: View) {
                val absFeedViewHolder = dependencyCenter.resolve(AbsFeedDocker.AbsFeedViewHolder::class.java)
                if (absFeedViewHolder != null && absFeedViewHolder.viewType == FeedUIConstants.ViewType.DROPPED_VIEW) {
                    return
                }
                if (cell.cellId <= 0) {
                    return
                }
                // the guard can take over the click
                val guard = visibilityGuard
                if (guard != null && guard.isAvailable()) {
                    return
                }
                val builder = DetailSchemaBuilder.getBuilder()
                // The activity is read from dockerContext at click time, so it comes from the
                // latest bind rather than from the context this listener captured.
                builder.setVideoRect(FeedVideoRectHelper.getVideoRect(cell, dependencyCenter, dockerContext?.activity))
                // 9: reply cell
                if (cell.cellType == 9) {
                    // Reply cells go through reportReply, which takes no schema builder.
                    ClickEventReporter.reportReply(context, cell as ReplyFeedCell)
                } else {
                    builder.setSource("content")
                    if (cell is AlbumFeedCell) {
                        builder.setAlbumId(cell.albumInfo.id)
                    }
                    if (cell is EpisodeFeedCell) {
                        // An episode without album intro gets -1 as its album id.
                        builder.setAlbumId(cell.feedItem?.albumIntro?.albumId
                                ?: -1L)
                    }
                    ClickEventReporter.report(context, cell, builder)
                }
            }
        })

        var partView = partView
        if (partView == null) {
            partView = cellViewBinder.createViewHolder(inflater, headerContainer)
            this.partView = partView
            val view: View = partView.view
            // Android rejects adding a view that already has a parent, so the holder's view is
            // first detached from wherever the binder put it.
            val nodeParent = view.parent as? ViewGroup
            nodeParent?.let {
                it.removeView(view)
            }
            headerContainer.addView(view)
        }
        // The callback decides the item's fate: with autoDismiss it is animated away, otherwise it
        // is hidden at once.
        cellViewBinder.bindViewHolder(partView, cell, object : CellViewBinder.BindCallback {
            override fun onBindFinished(autoDismiss: Boolean) {
                if (autoDismiss) {
                    val animator = dismissAnimator ?: CellDismissAnimator(itemView)
                    dismissAnimator = animator
                    // The listener removes itself when the animation ends, so reusing the animator
                    // across binds does not stack callbacks.
                    animator.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            animator.removeListener(this)
                            // The attach callback and the video dependency's onCellRemoved are
                            // posted, so they run after the animation-end callback has returned.
                            itemView.post(object : Runnable {
                                override fun run() {
                                    cellViewBinder.onCellAttached(cell)
                                    val dependency = context.getDockerDependency(VideoPlaybackDependency::class.java)
                                    dependency?.onCellRemoved()
                                }
                            })
                        }
                    })
                    // Stored under this tag id on the item view, where it can be read back from
                    // the view alone.
                    itemView.setTag(R.id.feedui_common_tag_cell_dismiss_anim, animator)
                    animator.start()
                } else {
                    // Cancels a dismiss animation still running from an earlier bind before the
                    // item is hidden without animation.
                    dismissAnimator?.cancel()
                    itemView.visibility = View.GONE
                    cellViewBinder.onCellAttached(cell)
                }
            }
        }, dependencyCenter)
    }

    /**
     * Does nothing without author info for the current cell or without a stored context.
     */
    override fun onItemVisibilityChanged(visible: Boolean) {
        var authorInfo = FeedCellUtils.getAuthorInfo(cell)
        if (authorInfo != null) {
            dockerContext?.let {
                val cellViewBinder = it.getDockerDependency(CellViewBinder::class.java)
                // Only follow or part headers compare follow state, and only when the item becomes
                // visible and sync is enabled; e.g. recorded false and now true triggers rebind,
                // which records true again.
                if (cellViewBinder != null && (cellViewBinder is FollowHeaderDocker || cellViewBinder is HeaderDocker) && visible && FeedSettings.isAuthorStatusSyncEnabled()) {
                    if (author.isFollowing != authorInfo.isFollowing) {
                        rebind()
                    }
                }

                // The follow header receives every visibility change, whether or not the sync
                // check ran.
                if (cellViewBinder is FollowHeaderDocker) {
                    cellViewBinder.onItemVisibilityChanged(visible)
                }
            }
        }

    }
}
