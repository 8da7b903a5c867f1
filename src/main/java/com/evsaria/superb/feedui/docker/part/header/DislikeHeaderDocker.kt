/*
 * Shows a report control in a feed cell's header and opens a one-option menu from it.
 * createViewHolder prefers a holder from ViewPreloader and queues a fresh one for later.
 * bindViewHolder binds the author and wires the Lottie view so a click plays the animation
 * forward, adds an OptionFragment and keeps a weak reference to it. Picking the option plays the
 * animation backward and asks IAccuseService to report the cell. Feed loading and visibility
 * callbacks, registered at construction, close the open menu through that reference.
 */
package com.evsaria.superb.feedui.docker.part.header

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.i_accuse.IAccuseService
import com.evsaria.android.manager.ViewPreloader
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.android.utils.log.Logger
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.R
import com.evsaria.superb.feedui.util.ExperimentGate
import com.evsaria.superb.i_feedui.docker.depend.CellViewBinder
import com.evsaria.superb.i_feedui_common.DefaultActionArea
import com.evsaria.superb.i_feedui_common.interfaces.FeedLoadingDependency
import com.evsaria.superb.i_feedui_common.interfaces.ICellViewDismissListener
import com.evsaria.superb.i_feedui_common.interfaces.CellVisibilityDependency
import com.evsaria.superb.m_feedui_common.docker.header.PartHeaderDocker
import com.evsaria.superb.m_feedui_common.widget.FeedCellClickListener
import com.evsaria.superb.m_feedui_common.widget.OptionFragment
import java.lang.ref.WeakReference

class DislikeHeaderDocker(private val dockerContext: DockerContext) :
    CellViewBinder<DislikeHeaderDocker.DislikeHolder>,
    FeedLoadingDependency.FeedLoadingListener,
    CellVisibilityDependency.CellVisibilityListener {

    /**
     * Weak so the docker does not keep a closed menu alive; it holds only the latest menu opened
     * from any holder this docker bound.
     */
    private var dislikeFragmentRef: WeakReference<OptionFragment>? = null
    private val animationPath = "lottie/feedui_common_dislike_anim.json"
    /**
     * Set to -1 each time a menu opens, and to the chosen index after a positive selection.
     */
    private var reportPosition: Int = -1

    class DislikeHolder(itemView: View, dockerContext: DockerContext) : PartHeaderDocker.PartHeaderHolder(itemView, dockerContext) {
        /**
         * Forced visible at construction; bindViewHolder hides it again for cells with no author
         * or authored by the current user.
         */
        val animationView = itemView.findViewById<LottieAnimationView>(R.id.feedui_common_iv_cell_part_header_right_image).apply {
            visibility = View.VISIBLE
        }
    }

    init {
        // These registrations let reloads and visibility changes close an open menu; a missing
        // dependency skips its registration.
        dockerContext.getDockerDependency(FeedLoadingDependency::class.java)?.registerListener(this)
        dockerContext.getDockerDependency(CellVisibilityDependency::class.java)?.registerListener(this)
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): DislikeHolder {
        // Takes a preloaded holder if one is ready; the runnable prepares a new one for later use.
        ViewPreloader.takeDislikeHeader(
            Runnable {
                val itemView = inflater.inflate(com.evsaria.superb.feedui.R.layout.feedui_common_cell_part_header, parent, false)
                val holder = DislikeHolder(itemView, dockerContext)
                Logger.d("feedlist", "a new dislikeholder instance is created")
                ViewPreloader.recycleDislikeHeader(holder)
            }
        )?.let {
            // The preloader hands back a holder of a general type, so it is cast to the type this
            // docker binds.
            return it as DislikeHolder
        }
        // Fallback when nothing was preloaded: the holder is inflated right away.
        val itemView = inflater.inflate(com.evsaria.superb.feedui.R.layout.feedui_common_cell_part_header, parent, false)
        return DislikeHolder(itemView, dockerContext)
    }

    override fun bindViewHolder(holder: DislikeHolder, feedCell: AbsFeedCell, cellViewController: CellViewBinder.BindCallback, container: DependencyContainer?) {
        // Cells without author info hide the report button and leave the rest of the holder unbound.
        val author: UserInfo = FeedCellUtils.getAuthorInfo(feedCell) ?: run {
            holder.animationView.visibility = View.GONE
            holder.animationView.setOnClickListener(null)
            return
        }
        holder.bindUserInfo(author, feedCell, container, true)
        val options = listOf(
            OptionFragment.Option(null, "举报", null, true,
                R.drawable.feedui_immersive_long_press_dialog_report)
        )

        if (options.isEmpty() || ExperimentGate.isCurrentUser(author.id)) {
            holder.animationView.visibility = View.GONE
            holder.animationView.setOnClickListener(null)
        } else {
            holder.animationView.setAnimation(animationPath)
            holder.animationView.visibility = View.VISIBLE
            // Resets to the first frame so a reused holder does not show the end state left by an
            // earlier click.
            holder.animationView.progress = 0.toFloat()
            holder.animationView.setOnClickListener(object: FeedCellClickListener(feedCell, DefaultActionArea.HEADER_ACTION) {
                override fun doClick(v: View) {
                    val loc = IntArray(2)
                    // loc[1] is the view's top on screen; it and measuredHeight are passed to the
                    // menu as the anchor's position and height.
                    holder.animationView.getLocationOnScreen(loc)
                    val dislikeFragment = OptionFragment.newInstance(
                        options, loc[1], holder.animationView.measuredHeight, object : OptionFragment.OptionSelectedCallback {
                            override fun onSelected(isPositive: Boolean, selected: Int, viewHeight: Int) {
                                holder.animationView.cancelAnimation()
                                // A speed of -1 plays the Lottie animation in reverse, undoing the
                                // forward play started when the menu opened.
                                holder.animationView.speed = -1f
                                holder.animationView.playAnimation()
                                // A negative index means nothing was picked, so no report is sent.
                                if (isPositive && selected >= 0) {
                                    dockerContext.activity?.let {
                                        // Reporting needs a live activity and a registered
                                        // service; if either is null, the report is skipped but
                                        // reportPosition is still recorded.
                                        ServiceManager.getService(IAccuseService::class.java)?.accuseCell(it, feedCell)
                                    }
                                    reportPosition = selected
                                }
                            }
                        })
                    dockerContext.activity?.let {
                        reportPosition = -1
                        holder.animationView.cancelAnimation()
                        holder.animationView.speed = 1f
                        holder.animationView.playAnimation()
                        // Added by tag with no container view; commitAllowingStateLoss lets the
                        // add go through even after the activity has saved its state.
                        it.fragmentManager.beginTransaction().add(dislikeFragment, "dislike_fragment").commitAllowingStateLoss()
                    }
                    // Stored even when no activity was available and the menu was never added.
                    dislikeFragmentRef = WeakReference<OptionFragment>(dislikeFragment)
                }
            })
        }
    }

    override fun onCellAttached(absFeedCell: AbsFeedCell) {
        val dockerDependency: ICellViewDismissListener? = dockerContext.getDockerDependency(ICellViewDismissListener::class.java)
        // On each attach, the cell's id and type are passed to the dismiss listener, if the
        // context provides one.
        dockerDependency?.onCellViewDismiss(absFeedCell.cellId, absFeedCell.cellType)
    }

    override fun onFeedLoadingStateChange(pageVisible: Boolean, isLoading: Boolean, isLoadMore: Boolean) {
        // Closes the menu once loading has stopped and was not a load-more; pageVisible is not
        // consulted.
        if (!isLoadMore && !isLoading) {
            dismissDislikeDialog()
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (!visible) {
            dismissDislikeDialog()
        }
    }

    private fun dismissDislikeDialog() {
        // Does nothing if the fragment was collected or has no dialog.
        dislikeFragmentRef?.get()?.let { it.dialog?.dismiss() }
    }
}
