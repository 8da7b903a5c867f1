/*
 * Shows a feed cell's like button, like count and author header inside an item view, and turns
 * taps on the like button into like or unlike actions. bind checks the cell and its author, draws
 * the like state, installs the tap listener, fills the header through one reused PartHeaderHolder,
 * and only then stores the context and cell; refresh and onCellChanged call bind again with the
 * stored context. A tap flips the liked state, redraws the icon at once when a network is
 * available, then performDigg sends the action and logs it. Each method first calls PatchProxy
 * with the companion's changeQuickRedirect and returns at once when the result reports
 * isSupported.
 */
package com.evsaria.superb.feedui.docker.part

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.reaction.ReactionUtils
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.R
import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController
import com.evsaria.superb.m_feedui_common.docker.header.PartHeaderDocker
import com.evsaria.superb.m_feedui_common.util.CountFormatter
import com.evsaria.superb.m_feedui_common.util.FeedActionManager

class CellDiggPart(private val itemView: View,
                   private val dependencyCenter: DependencyContainer) {
    private val stageContainer: ViewGroup = itemView.findViewById(R.id.feedui_ll_cell_part_footer_stage)
    private val avatarView: View = itemView.findViewById(R.id.feedui_common_iv_cell_part_header_avatar)
    private val usernameView: View = itemView.findViewById(R.id.feedui_common_tv_cell_part_header_username)
    private val likeAnimationView: LottieAnimationView =
        itemView.findViewById<LottieAnimationView>(R.id.feedui_iv_footer_like_image_stage)
    private val likeCountView: TextView = itemView.findViewById<TextView>(R.id.feedui_tv_footer_like_count_stage)
    private val likeContainer: ViewGroup = itemView.findViewById<ViewGroup>(R.id.feedui_ll_footer_like_stage)
    /**
     * feedCell and dockerContext are set together at the end of a successful bind and cleared
     * together when bind gets no cell or author, so both are null until the first successful bind.
     */
    private var feedCell: AbsFeedCell? = null
    private var dockerContext: DockerContext? = null
    private var diggHelper: PartHeaderDocker.PartHeaderHolder? = null

    init {
        // The asset is loaded once per instance; applyDiggState treats animation progress 0 as the
        // unliked frame and 1 as the liked frame.
        likeAnimationView.setAnimation("anim_cell_digg_stage.json")
    }

    fun refresh() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 33122).isSupported) {
            return
        }
        // Before any successful bind, or after bind cleared the state, refresh does nothing.
        val context = dockerContext ?: return
        val cell = feedCell ?: return

        bind(context, cell)
    }

    fun bind(context: DockerContext, cell: AbsFeedCell?) {
        if (PatchProxy.proxy(arrayOf(context, cell), this, changeQuickRedirect, false, 33118).isSupported) {
            return
        }
        val userInfo = FeedCellUtils.helper.getAuthorInfo(cell)
        // With no cell or no author, the whole stage is hidden, its click listener is removed and
        // the stored state is cleared, so later refresh and onCellChanged calls are ignored.
        if (cell == null || userInfo == null) {
            dockerContext = null
            feedCell = null
            stageContainer.visibility = View.GONE
            stageContainer.setOnClickListener(null)
            return
        }

        // The stored liked state is drawn without animation, so the icon jumps straight to its end
        // frame.
        applyDiggState(FeedCellUtils.helper.isLiked(cell), false)
        likeContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 33115).isSupported) {
                    return
                }
                // The liked state is read at tap time, not at bind time, so it reflects any change
                // made to the cell after bind.
                val digg = !FeedCellUtils.helper.isLiked(cell)
                // With a network, the icon and colour change before performDigg runs, so the tap shows at once.
                if (BaseNetworkUtils.isNetworkAvailable(context as Context?)) {
                    updateDiggState(this@CellDiggPart, digg, true)
                }
                // The source 10 is passed to diggCell and also turned into a reaction type for the
                // log.
                performDigg(context, cell, digg, 10)
            }
        })



        likeCountView.text = CountFormatter.format(
            FeedCellUtils.helper.getLikeCount(cell)
        )
        dockerContext = context
        feedCell = cell


        // The holder is built once with the first context and reused on later binds, even when a
        // different context is passed.
        if (diggHelper == null) {
            diggHelper = PartHeaderDocker.PartHeaderHolder(itemView, context)
        }

        diggHelper?.bindCellInfo(cell, userInfo, dependencyCenter, PartHeaderDocker.BindConfig(true, false, false))

        stageContainer.visibility = View.VISIBLE
    }

    private fun applyDiggState(digg: Boolean, anim: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (digg) 1 else 0).toByte(), (if (anim) 1 else 0).toByte()), this,
                changeQuickRedirect, false, 33121).isSupported) {
            return
        }
        // Liking while the animation is already running leaves it alone, so it is not restarted;
        // only the text colour is set.
        if (likeAnimationView.isAnimating && digg) {
            //skip
        } else {
            // For example, (true, true) plays the animation, (true, false) sets progress to 1, and
            // (false, either value) cancels and sets progress to 0, so unliking is never animated.
            if (anim && digg) {
                likeAnimationView.playAnimation()
            } else {
                likeAnimationView.cancelAnimation()
                likeAnimationView.progress = if (digg) 1.0f else 0f
            }
        }

        // The colour is set in every branch, including the skip branch: c1 when liked, c15
        // otherwise.
        likeCountView.setTextColor(
            likeCountView.resources.getColor(
                if (digg) R.color.c1 else R.color.c15
            )
        )
    }

    fun onCellChanged(cell: AbsFeedCell) {
        if (PatchProxy.proxy(arrayOf<Any>(cell), this, changeQuickRedirect, false, 33123).isSupported) {
            return
        }
        // Without a context from an earlier successful bind, the new cell is ignored.
        val context = dockerContext ?: return
        bind(context, cell)
    }

    fun setContext(context: DockerContext) {
        if (PatchProxy.proxy(arrayOf<Any>(context), this, changeQuickRedirect, false, 33124).isSupported) {
            return
        }
    }

    private fun performDigg(context: DockerContext, cell: AbsFeedCell, digg: Boolean, source: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(context, cell, (if (digg) 1 else 0).toByte(), source), this,
                changeQuickRedirect, false, 33116).isSupported) {
            return
        }
        // When offline, only a toast is shown and nothing is sent; onClick also skipped the redraw
        // in this case, so the icon stays as it was.
        if (!BaseNetworkUtils.isNetworkAvailable(context as Context?)) {
            ToastManager.showSystemToast(context as Context?, R.string.error_network_unavailable)
            return
        }
        FeedActionManager.instance.diggCell(cell.cellType, cell.cellId, digg, source)
        // The log is written only when the context supplies an IFeedLogController, and by then the
        // action has already been sent.
        context.getDockerDependency(IFeedLogController::class.java)?.logDigg(cell.requestId, cell.cellId, cell.cellType,
                digg, ReactionUtils.toReactionType(source), cell)
    }

    companion object {
        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        fun updateDiggState(part: CellDiggPart, digg: Boolean, anim: Boolean) {
            if (PatchProxy.proxy(arrayOf<Any>(part, (if (digg) 1 else 0).toByte(), (if (anim) 1 else 0).toByte()),
                    null, changeQuickRedirect, true, 33117).isSupported) {
                return
            }
            part.applyDiggState(digg, anim)
        }
    }
}
