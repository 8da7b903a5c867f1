/*
 * Binds a feed cell header that shows the author and a follow button. bindViewHolder records the
 * holder and cell id and binds the author. It hides the follow button when there is no author or
 * the author is the current user. Otherwise it gives FollowView a callback that pauses the current
 * video while the follow UI is shown, resumes it afterwards, and logs follow results and clicks.
 * Only the last bound holder is kept, and onItemVisibilityChanged forwards to it.
 */
package com.evsaria.superb.feedui.docker.part.header

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.supvideoview.manager.VideoPlayerManager
import com.evsaria.android.uikit.FollowView
import com.evsaria.android.uikit.TagCheckInCallback
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.R
import com.evsaria.superb.feedui.util.ClickEventReporter
import com.evsaria.superb.feedui.util.ExperimentGate
import com.evsaria.superb.i_feedui.docker.depend.CellViewBinder
import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController
import com.evsaria.superb.m_feedui_common.docker.header.PartHeaderDocker

class FollowHeaderDocker(private val dockerContext: DockerContext) : CellViewBinder<FollowHeaderDocker.FollowHolder> {

    /**
     * Overwritten on every bind, so with several holders only the most recently bound one receives
     * visibility changes.
     */
    private var boundHolder: FollowHolder? = null

    class FollowHolder(itemView: View, dockerContext: DockerContext):
        PartHeaderDocker.PartHeaderHolder(itemView, dockerContext) {

        /**
         * Stays 0 until bound; it is set before the author check, so holders for cells without an
         * author still carry the id.
         */
        var cellId: Long = 0

        /**
         * Forced visible here; bindViewHolder decides the final visibility for each cell.
         */
        val followView = itemView.findViewById<FollowView>(R.id.feedui_common_follow_view).apply {
            visibility = View.VISIBLE
        }
        private val manageView: TextView = itemView.findViewById(R.id.feedui_common_topic_manage_view)
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): FollowHolder {
        val itemView = inflater.inflate(R.layout.feedui_tag_cell_part_follow_header, parent, false)
        return FollowHolder(itemView, dockerContext)
    }

    override fun bindViewHolder(holder: FollowHolder, feedCell: AbsFeedCell, cellViewController: CellViewBinder.BindCallback, container: DependencyContainer?) {
        boundHolder = holder
        holder.cellId = feedCell.cellId
        // With no author, only the follow button is hidden; the rest of the holder is not rebound.
        val authorInfo: UserInfo = FeedCellUtils.getAuthorInfo(feedCell) ?: run {
            holder.followView.visibility = View.GONE
            return
        }
        holder.bindUserInfo(authorInfo, feedCell, container)
        // The current user cannot follow themselves, so the button is hidden on their own cells.
        if (ExperimentGate.isCurrentUser(authorInfo.id)) {
            holder.followView.visibility = View.GONE
        } else {
            holder.followView.visibility = View.VISIBLE

            FeedCellUtils.getAuthorInfo(feedCell)?.let { user ->
                holder.followView.bindUser(user, object : TagCheckInCallback() {
                    // Shared between release and onDismiss, so release must run first; if no
                    // activity existed at release, it stays false and onDismiss resumes nothing.
                    var wasPlaying: Boolean = false

                    // Pauses the current video, remembering whether it was playing.
                    override fun release() {
                        dockerContext.activity?.let {
                            // A missing video view counts as not playing.
                            wasPlaying = VideoPlayerManager.getCurrentVideoView()?.isPlaying() ?: false
                            if (wasPlaying) {
                                VideoPlayerManager.getCurrentVideoView()?.pause()
                            }
                        }
                    }

                    // Resumes the video only if it was playing before the pause.
                    override fun onDismiss() {
                        dockerContext.activity?.let {
                            if (wasPlaying) {
                                VideoPlayerManager.getCurrentVideoView()?.resume()
                            }
                        }
                    }

                    override fun onRetry() {
                        val dockerDependency = dockerContext.getDockerDependency(IFeedLogController::class.java)
                        val requestId = feedCell.requestId
                        val cid = feedCell.cellId
                        val category = feedCell.cellType
                        val uid = authorInfo.id
                        // onRetry and onRefresh send the same fields and differ only in the last
                        // flag, true here and false in onRefresh.
                        dockerDependency?.logFollowUser(requestId, cid, category, uid, true)
                    }

                    override fun onRefresh() {
                        val dockerDependency = dockerContext.getDockerDependency(IFeedLogController::class.java)
                        val requestId = feedCell.requestId
                        val cid = feedCell.cellId
                        val category = feedCell.cellType
                        val uid = authorInfo.id
                        dockerDependency?.logFollowUser(requestId, cid, category, uid, false)
                    }

                    override fun show() {
                        val dockerDependency: IFeedLogController? = dockerContext.getDockerDependency(IFeedLogController::class.java)
                        // Logs a "follow" click; the log map is null when no IFeedLogController is
                        // registered.
                        ClickEventReporter.reportClick(dockerContext, dockerDependency?.basicLogInfoMap, "follow")
                    }
                })
            }
        }
    }

    fun onItemVisibilityChanged(visible: Boolean) {
        // Does nothing until a holder has been bound.
        boundHolder?.onItemVisibilityChanged(visible)
    }

    override fun onCellAttached(absFeedCell: AbsFeedCell) {
    }
}
