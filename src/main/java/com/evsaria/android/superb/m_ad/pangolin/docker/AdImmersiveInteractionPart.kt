/*
 * Drives the avatar, like, comment and share controls of an ad shown in immersive mode. bindAd
 * stores the cell and its ad model, then fills every control, but only when the footer-drawing
 * check passes and a cell is given. updateAdCell later refreshes the like and comment state for
 * the same cell id. Likes come from a tap on the like control, or from touch events sent to
 * onTouchEvent through the registry this part joins when built; both paths go through updateLike,
 * which updates the view and then calls reportLike to change the ad data and log. onUnbind clears
 * the cell and model, which turns off touch liking until the next bind.
 */
package com.evsaria.android.superb.m_ad.pangolin.docker

import android.content.Context
import android.graphics.Typeface
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.view.SimpleDraweeView
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import com.evsaria.android.manager.DiggSoundPlayer
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.reaction.ReactionUtils
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.docker.part.header.AdFeedHeaderPart
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.DislikeOptionManager
import com.evsaria.android.superb.m_ad.util.AdEventReporter
import com.evsaria.android.superb.m_ad.util.AdViewHelper
import com.evsaria.android.uikit.base.CellListenerRegistry
import com.evsaria.android.uikit.base.TouchEventListener
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.uikit.image.FrescoHelper
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui.docker.depend.CellViewBinder
import com.evsaria.superb.i_feedui.docker.depend.DockerPartLifecycle
import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController
import com.evsaria.superb.m_feedui_common.util.CountFormatter
import com.evsaria.superb.m_feedui_common.util.RewardCoinManager
import com.evsaria.superb.video.helper.DiggAnimationHelper

/**
 * Interaction bar (avatar, like, comment, share) of an ad in immersive mode
 */
class AdImmersiveInteractionPart(
    private val itemView: View,
    private val dependencyCenter: DependencyContainer
) : TouchEventListener, DockerPartLifecycle {
    /**
     * Set only in bindAd; touch handling and updateAdCell read it only after null checks on the
     * cell or model that bindAd sets first.
     */
    private lateinit var dockerContext: DockerContext
    private var adFeedCell: AdFeedCell? = null
    private var adModel: AdModel? = null

    /**
     * Root of the whole bar: bindAd and updateAdCell hide it with GONE rather than resetting each
     * control.
     */
    private val interactiveRootView = itemView.findViewById<LinearLayout>(R.id.interactive_part_holder_root_view)!!
    private val userHeaderIcon = itemView.findViewById<SimpleDraweeView>(R.id.ad_feed_immersive_header_icon)!!
    private val likeContainer: LinearLayout = itemView.findViewById(R.id.ad_feed_immersive_like_container)!!
    private val likeImage: LottieAnimationView = itemView.findViewById(R.id.ad_feed_immersive_like_icon)!!
    private val likeCountTv: TextView = itemView.findViewById(R.id.ad_feed_immersive_like_count)!!
    private val commentContainer: LinearLayout = itemView.findViewById(R.id.ad_feed_immersive_comment_container)!!
    private val commentCountTv: TextView = itemView.findViewById(R.id.ad_feed_immersive_comment_count)!!
    private val shareIcon = itemView.findViewById<ImageView>(R.id.ad_feed_immersive_share_icon)!!

    private val adDislikeList: DislikeOptionManager by lazy {
        DislikeOptionManager.createOptions()
    }
    /**
     * Built once, by the first bindLikeButton call that has a cell, and then reused across binds;
     * while it is null, onTouchEvent ignores every touch.
     */
    private var diggAnimator: DiggAnimationHelper? = null

    /**
     * Built on first use in updateRewardCoinVisibility from views found under itemView by the
     * given ids.
     */
    private val rewardCoinManager: RewardCoinManager by lazy {
        RewardCoinManager(
            itemView,
            R.id.feedui_immersive_reward_coin_vs,
            R.id.feedui_immersive_reward_coin_container,
            R.id.feedui_immersive_reward_coin_count,
            0
        )
    }

    /**
     * Joins the cell's touch listeners so that onTouchEvent is called; if the container resolves
     * no registry, touch liking never runs.
     */
    init {
        dependencyCenter.resolve(CellListenerRegistry::class.java)?.
            addTouchListener(this)
    }

    fun bindAd(dockerContext: DockerContext, cell: AdFeedCell?) {
        this.dockerContext = dockerContext
        this.adFeedCell = cell
        // Cell and model are stored before the visibility check, so they are kept even when the
        // bar ends up hidden.
        this.adModel = cell?.adInfo?.adModel

        // With the footer check off or no cell, the bar is hidden and no control is bound, so old
        // listeners on its views stay in place.
        if (AdViewHelper.instance.shouldOptimizeDrawPangolinFooter().not() || cell == null) {
            interactiveRootView.visibility = View.GONE
            return
        }

        interactiveRootView.visibility = View.VISIBLE
        bindUserHeader()
        bindLikeButton()
        bindComment()
        // Share is not offered here: a tap only shows a notice string.
        shareIcon.setOnClickListener(object : FreqLimitClickListener() {
            override fun doClick(v: View) {
                ToastManager.showSystemToast(
                    this@AdImmersiveInteractionPart.dockerContext,
                    this@AdImmersiveInteractionPart.dockerContext.resources.getString(R.string.ad_immersive_interactive_share_nonsupport)
                )
            }
        })


        updateRewardCoinVisibility()
    }

    private fun updateRewardCoinVisibility() {
        // Passes true only when the comment-coin style check returns false.
        getRewardCoinView().updateCoinEntrance(AdCellHelper.isCommentCoinStyleOptimized().not())
    }

    private fun bindUserHeader() {
        val cellViewBinder = dockerContext.getDockerDependency(CellViewBinder::class.java)
        val cell = adFeedCell
        val userInfo = AdCellHelper.getUserInfo(cell)
        // Without a view binder, cell or user info, the avatar is hidden and its click listener is
        // cleared.
        if (cellViewBinder == null || cell == null || userInfo == null) {
            userHeaderIcon.visibility = View.GONE
            userHeaderIcon.setOnClickListener(null)
        } else {
            userHeaderIcon.visibility = View.VISIBLE
            // The fallback image for a failed load is chosen from the user's name by the header
            // part.
            userHeaderIcon.hierarchy.setFailureImage(
                AdFeedHeaderPart.getPlaceholderResId(userInfo.name, false)
            )
            FrescoHelper.load(userHeaderIcon, userInfo.avatar?.imageUrlList)
        }
    }

    private fun bindLikeButton() {
        // No cell resets the control to not liked, with the zero-count label and no click
        // handling.
        if (adFeedCell == null) {
            playLikeAnimation(false, false)
            setLikeCount(0)
            likeContainer.setOnClickListener(null)
            return
        }

        if (diggAnimator == null) {
            diggAnimator = DiggAnimationHelper(dockerContext).apply {
                setAnimationAsset("immersion_digg_animation.json")
                setSize(
                    dockerContext.resources.getDimension(R.dimen.feedui_immersive_digg_lottie_width).toInt(),
                    dockerContext.resources.getDimension(R.dimen.feedui_immersive_digg_lottie_height).toInt()
                )
            }
        }

        // The stored state is shown without animation, so a rebind never replays the like effect.
        playLikeAnimation(FeedCellUtils.helper.isLiked(adFeedCell), false)
        setLikeCount(FeedCellUtils.helper.getLikeCount(adFeedCell))

        // Each tap asks for the opposite of the liked state stored in the cell when the tap
        // happens.
        likeContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                toggleLike(dockerContext, adFeedCell,
                    !FeedCellUtils.helper.isLiked(adFeedCell), "click_icon")
            }
        })
    }

    private fun toggleLike(context: DockerContext, cell: AbsFeedCell?, liked: Boolean, action: String?) {
        updateLike(context, cell, liked, action)
    }

    private fun updateLike(context: DockerContext, cell: AbsFeedCell?, liked: Boolean, action: String?) {
        val currentCount = FeedCellUtils.helper.getLikeCount(cell)
        // The view is updated from the cell's stored count before reporting, so 41 shows 42 at
        // once. When offline, only a toast is shown, so the view and the stored like state and
        // count stay as they were.
        if (cell != null && !BaseNetworkUtils.isNetworkAvailable(context as Context)) {
            ToastManager.showSystemToast(context as Context, R.string.error_network_unavailable)
            return
        }
        // Unlike runs the same path with -1, so a stored 42 shows 41; a null cell skips the
        // offline check and changes only the view, since reportLike returns on null.
        setLikeCount(currentCount + if (liked) 1 else -1)
        playLikeAnimation(liked, true)
        reportLike(context, cell, liked, action)
        if (liked) {
            DiggSoundPlayer.playSound("short_click", 0)
        }
    }

    private fun reportLike(context: DockerContext, cell: AbsFeedCell?, liked: Boolean, actionType: String?) {
        if (cell == null) {
            return
        }
        // The network check here repeats the one in updateLike.
        val ctx = context as Context
        if (!BaseNetworkUtils.isNetworkAvailable(ctx)) {
            ToastManager.showSystemToast(ctx, R.string.error_network_unavailable)
            return
        }
        (cell as? AdFeedCell)?.adInfo?.extraData?.apply {
            this.isLiked = liked
            likeCount += if (liked) 1 else -1
        }

        context.getDockerDependency(IFeedLogController::class.java)?.logDigg(
            cell.requestId,
            cell.cellId,
            cell.cellType,
            liked,
            ReactionUtils.instance.getReactionType(10),
            cell
        )

        // AD Event
        adModel?.let { model ->
            AdEventReporter.instance.logOtherShowWithRefer(
                model,
                if (liked) "like" else "like_cancel",
                ""
            )
        }
    }

    private fun playLikeAnimation(liked: Boolean, animate: Boolean) {
        // A like that arrives while the animation is running leaves it alone rather than
        // restarting it.
        if (likeImage.isAnimating && liked) {
            return
        }
        if (animate && liked) {
            likeImage.playAnimation()
        } else {
            // Unliking never animates: the animation jumps to its first frame, and a liked state
            // without animation jumps to its last frame.
            likeImage.cancelAnimation()
            likeImage.progress = if (liked) 1f else 0f
        }
    }

    private fun setLikeCount(count: Long) {
        // Zero shows a placeholder string in the regular typeface; any other value, negatives
        // included, is formatted and shown in bold.
        if (count == 0L) {
            likeCountTv.typeface = Typeface.DEFAULT
            likeCountTv.text = dockerContext.resources.getString(R.string.feedui_immersive_like_count0)
        } else {
            likeCountTv.typeface = Typeface.DEFAULT_BOLD
            likeCountTv.text = CountFormatter.formatDiggCount(count)
        }
    }

    override fun onTouchEvent(view: ViewGroup?, event: MotionEvent?): Boolean {
        // Touches are handled only for an interactable bound ad, with both arguments present and
        // the animator built.
        if (adModel?.canInteract != true) {
            return false
        }
        if (view == null || event == null) {
            return false
        }

        val diggAnimator = this.diggAnimator ?: return false

        // The effect is drawn at the touch's screen coordinates on every accepted touch, even when
        // the ad is already liked.
        diggAnimator.play(
            view,
            event.rawX.toInt(),
            event.rawY.toInt()
        )
        // A touch can only like, never unlike, so repeated touches leave a liked ad liked.
        if (!FeedCellUtils.helper.isLiked(adFeedCell)) {
            toggleLike(dockerContext, adFeedCell,
                true, "double_click")
        }
        // Returning true reports the touch as handled to the registry.
        return true
    }

    private fun bindComment() {
        val cell = adFeedCell
        // No cell shows the zero-comment label and removes click handling.
        if (cell == null) {
            setCommentCount(0)
            commentContainer.setOnClickListener(null)
            return
        }
        setCommentCount(FeedCellUtils.helper.getCommentCount(cell))
        // Comments are not offered for ads: a tap only shows a notice.
        commentContainer.setOnClickListener(object : FreqLimitClickListener() {
            override fun doClick(v: View) {
                ToastManager.showSystemToast(
                    this@AdImmersiveInteractionPart.dockerContext,
                    R.string.ad_content_no_support_comment
                )
            }
        })
    }

    private fun setCommentCount(count: Long) {
        if (count == 0L) {
            commentCountTv.typeface = Typeface.DEFAULT
            commentCountTv.text = dockerContext.resources.getString(R.string.feedui_immersive_comment_count0)
        } else {
            commentCountTv.typeface = Typeface.DEFAULT_BOLD
            commentCountTv.text = CountFormatter.formatCommentCount(count)
        }
    }

    fun updateAdCell(cell: AdFeedCell?) {
        if (cell == null) {
            return
        }
        val cellId = cell.cellId
        // Updates for another cell id, or arriving before any bind, are ignored.
        if (adFeedCell != null && cellId == adFeedCell?.cellId) {
            adFeedCell = cell
            adModel = cell.adInfo?.adModel
            val currentAdModel = cell.adInfo?.adModel
            // This path hides the bar based on whether the ad can be interacted with, not on the
            // footer check that bindAd uses.
            if (currentAdModel == null || !currentAdModel.canInteract) {
                interactiveRootView.visibility = View.GONE
                return
            }
            interactiveRootView.visibility = View.VISIBLE

            // Only likes and the comment count are refreshed; the avatar, share and coin views
            // keep their state from bindAd.
            bindLikeButton()
            setCommentCount(FeedCellUtils.helper.getCommentCount(cell))
        }
    }

    override fun shouldInterceptTouch(): Boolean {
        return false
    }

    override fun onDetach() {
        // Stops the touch effect; the animator is kept for the next bind.
        diggAnimator?.stop()
    }

    override fun onUnbind() {
        // With the model cleared, onTouchEvent returns false until bindAd runs again.
        adFeedCell = null
        adModel = null
    }

    override fun onDestroy() {
    }

    /**
     * Each call returns a new list holding only the avatar view.
     */
    fun getUserHeaderViews(): ArrayList<View> {
        return arrayListOf<View>().apply {
            add(userHeaderIcon)
        }
    }

    private fun getRewardCoinView(): RewardCoinManager {
        return rewardCoinManager
    }
}
