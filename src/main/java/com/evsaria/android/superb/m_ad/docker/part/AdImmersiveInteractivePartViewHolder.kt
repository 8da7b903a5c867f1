/*
 * Drives the right-hand interaction column of an immersive ad cell: the avatar, like, comment and
 * share buttons, a double-tap like gesture, and a long-press dislike and report menu. bind stores
 * the DockerContext, cell and AdModel in fields, and every sub-binder, click listener and gesture
 * callback reads them back from those fields. updateCell refreshes only the like and comment
 * state, and only for the cell that is already bound. onRecycle clears the cell and model. bind
 * must run before any click or gesture reaches the holder, because dockerContext is lateinit and
 * the lazy log tag reads it.
 */
package com.evsaria.android.superb.m_ad.docker.part

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Typeface
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.NetworkUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import com.evsaria.android.manager.AdEventManager
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.reaction.ReactionUtils
import com.evsaria.android.superb.i_ad.docker.depend.ICardImmersiveFeedDependency
import com.evsaria.android.superb.m_ad.AdApiUrls
import com.evsaria.android.superb.m_ad.AdService
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.bean.JumpConfig
import com.evsaria.android.superb.m_ad.docker.part.header.AdFeedHeaderPart
import com.evsaria.android.superb.m_ad.interfaces.AdClickHandler
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.DislikeOptionManager
import com.evsaria.android.superb.m_ad.util.AdEventReporter
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.superb.m_ad.util.AdNetworkHelper
import com.evsaria.android.superb.m_ad.util.AdViewHelper
import com.evsaria.android.superb.m_ad.view.AdBrowserActivity
import com.evsaria.android.superb.m_ad.view.AdImmersiveLongPressDialog
import com.evsaria.android.uikit.animation.CellDismissAnimator
import com.evsaria.android.uikit.base.CellListenerRegistry
import com.evsaria.android.uikit.base.TouchEventListener
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.uikit.image.FrescoHelper
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.android.utils.log.Logger
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui.docker.depend.CellViewBinder
import com.evsaria.superb.i_feedui.docker.depend.DockerPartLifecycle
import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController
import com.evsaria.superb.i_feedui_common.interfaces.ICellViewDismissListener
import com.evsaria.superb.m_feedui_common.util.CountFormatter
import com.evsaria.superb.m_feedui_common.util.FeedActionManager
import com.evsaria.superb.m_feedui_common.util.RewardCoinManager
import com.evsaria.superb.m_feedui_common.widget.OptionFragment
import com.evsaria.superb.video.dependency.VideoPlaybackDependency
import com.evsaria.superb.video.helper.DiggAnimationHelper
import com.evsaria.android.utils.CancelableTaskManager
import org.json.JSONObject

/**
 * All child views are looked up once, under interactiveRootView, when the holder is constructed.
 * itemView must therefore contain that root layout and its children.
 */
class AdImmersiveInteractivePartViewHolder(private val itemView: View, private val dependencyCenter: DependencyContainer): TouchEventListener, DockerPartLifecycle {
    private val interactiveRootView = itemView.findViewById<LinearLayout>(R.id.interactive_part_holder_root_view)
    private val userHeaderIcon = interactiveRootView.findViewById<SimpleDraweeView>(R.id.ad_feed_immersive_header_icon)
    private val followIcon = interactiveRootView.findViewById<View>(R.id.ad_feedui_immersive_follow_icon)
    private val likeContainer = interactiveRootView.findViewById<LinearLayout>(R.id.ad_feed_immersive_like_container)
    private val likeImage = interactiveRootView.findViewById<LottieAnimationView>(R.id.ad_feed_immersive_like_icon)
    private val likeCountTv = interactiveRootView.findViewById<TextView>(R.id.ad_feed_immersive_like_count)
    private val commentContainer = interactiveRootView.findViewById<LinearLayout>(R.id.ad_feed_immersive_comment_container)
    private val commentCountTv = interactiveRootView.findViewById<TextView>(R.id.ad_feed_immersive_comment_count)
    private val shareIcon = interactiveRootView.findViewById<ImageView>(R.id.ad_feed_immersive_share_icon)
    /**
     * These lazy holders back the `by` delegates at the bottom of the class. Each value is created
     * on first access and then kept for the life of the holder.
     */
    private val adDislikeListLazy = lazy { DislikeOptionManager.createOptions() }
    /**
     * The tag is computed on first use from whichever DockerContext is bound at that moment and is
     * never recomputed. It falls back to "draw_ad" when the dependency is missing or returns null.
     */
    private val adLogTagLazy = lazy {
        dockerContext.getDockerDependency(ICardImmersiveFeedDependency::class.java)?.getCellLogTag() ?:
        "draw_ad"
    }
    /**
     * Built on first access, which is the first visible bind through hideRewardCoin, and reused
     * after that.
     */
    private val rewardCoinManagerLazy = lazy { RewardCoinManager(itemView, R.id.feedui_immersive_reward_coin_vs, R.id.feedui_immersive_reward_coin_container, R.id.feedui_immersive_reward_coin_count, 0) }
    /**
     * Set only by bind. Any use before the first bind throws UninitializedPropertyAccessException.
     */
    private lateinit var dockerContext: DockerContext
    private var feedCell: AdFeedCell? = null
    private var adModel: AdModel? = null
    /**
     * Created once, by the first bindDigg call that has a non-null cell. While it is null,
     * onDoubleTap declines the gesture.
     */
    private var diggAnimHelper: DiggAnimationHelper? = null
    /**
     * Created on the first dismissal and reused by later ones.
     */
    private var dismissAnimator: CellDismissAnimator? = null

    init {
        // Registers this holder once, at construction, so that the registry forwards double-tap
        // and long-press events to it. Nothing is registered if the registry cannot be resolved.
        dependencyCenter.resolve(CellListenerRegistry::class.java)?.addTouchEventListener(this)
    }

    fun bind(dockerContext: DockerContext, feedCell: AdFeedCell?) {
        this.dockerContext = dockerContext
        this.feedCell = feedCell
        this.adModel = feedCell?.adInfo?.adModel 
        // The column is hidden and none of the sub-binders run when the cell is null, the model is
        // null, or the model does not allow interaction. In that case the child views keep
        // whatever state the previous bind left on them.
        if(feedCell == null || this.adModel == null || !this.adModel!!.canInteract) {
            interactiveRootView.visibility = View.GONE
            return
        }
        interactiveRootView.visibility = View.VISIBLE
        // Each sub-binder reads feedCell and dockerContext from the fields set just above, so
        // these fields must be assigned first.
        bindUserHeader()
        bindDigg()
        bindComment()
        bindShare()
        hideRewardCoin()
    }

    private fun hideRewardCoin() {
        // The first call here also constructs the lazy RewardCoinManager.
        rewardCoinManager.updateCoinEntrance()
    }

    private fun bindUserHeader() {
        val cellViewBinder = dockerContext.getDockerDependency(CellViewBinder::class.java)
        val feedCell = this.feedCell
        val userInfo = AdCellHelper.getUserInfo(feedCell)
        // If the binder, the cell or the user info is missing, the avatar is hidden and its
        // listener is removed, so stale clicks cannot reach a previous cell.
        if(cellViewBinder == null || feedCell == null || userInfo == null) {
            userHeaderIcon.visibility = View.GONE
            userHeaderIcon.setOnClickListener(null)
            return
        }
        userHeaderIcon.visibility = View.VISIBLE
        followIcon?.visibility = if (AdViewHelper.shouldOptimizeDrawInsideFooter()) View.VISIBLE else View.GONE
        // When the avatar image fails to load, a placeholder derived from the user's name is shown
        // instead.
        userHeaderIcon.hierarchy.setFailureImage(AdFeedHeaderPart.getPlaceholderResId(userInfo.name, true))
        FrescoHelper.load(userHeaderIcon, userInfo.avatar?.imageUrlList)

        userHeaderIcon.setOnClickListener(object : FreqLimitClickListener() {
            override fun doClick(v: View) {
                val logTag = adLogTag
                val logRefer = "photo"
                // Click handling falls through three stages: an external AdClickHandler first,
                // then the video part for video ads, and finally a plain ad jump. Each earlier
                // stage stops the chain when it reports that it handled the click.
                if (dispatchEvent(logTag, logRefer)) return
                if (AdCellHelper.isVideoAd(feedCell)) {
                    val videoPart = dependencyCenter.resolve(AdImmersiveVideoPart::class.java)
                    if (videoPart != null && videoPart.tryInteract(logRefer, goDetail = false)) {
                        return
                    }
                }
                // Avatar clicks jump without opening the detail page and use the "photo" refer.
                val jumpConfig = JumpConfig(feedCell).apply {
                    setEventTag(logTag)
                    setRefer(logRefer)
                    setGoDetail(false)
                    setGoDetailFromComment(false)
                }
                AdJumpHelper.onAdClick(dockerContext, jumpConfig)
            }
        })
    }

    private fun bindDigg() {
        // With no cell, the like icon is reset to its unliked frame with no animation, the count
        // is set to zero (which shows the zero-count string), and the listener is cleared.
        if(feedCell == null) {
            playLikeAnimation(isDigg = false, isAnim = false)
            setLikeCount(0)
            likeContainer.setOnClickListener(null)
            return
        }
        // The Lottie helper is set up only once, with its animation file and size taken from the
        // dimension resources. Later binds reuse it.
        if(diggAnimHelper == null) {
            diggAnimHelper = DiggAnimationHelper(dockerContext)
            diggAnimHelper?.loadAnimation("immersion_digg_animation.json")
            diggAnimHelper?.setSize(dockerContext.resources.getDimension(R.dimen.feedui_immersive_digg_lottie_width).toInt(),
                    dockerContext.resources.getDimension(R.dimen.feedui_immersive_digg_lottie_height).toInt())
        }
        // Shows the stored liked state as a static frame, so that rebinding never replays the
        // animation.
        playLikeAnimation(FeedCellUtils.isLiked(feedCell), isAnim = false)
        setLikeCount(FeedCellUtils.getLikeCount(feedCell))
        likeContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The cell is read when the click happens, and the toggle is the opposite of the
                // cell's current liked flag.
                handleDigg(dockerContext, feedCell, !FeedCellUtils.isLiked(feedCell), "click_icon")
            }
        })
    }

    private fun handleDigg(dockerContext: DockerContext, cell: AbsFeedCell?, isDigg: Boolean, refer: String) {
        // The count shown is derived from the cell's stored count, not from the TextView. For
        // example, a stored count of 5 shows 6 on a like and 4 on an unlike. The view and the
        // animation update before logDigg checks the network.
        setLikeCount(FeedCellUtils.getLikeCount(cell) + if(isDigg) 1 else -1)
        playLikeAnimation(isDigg, isAnim = true)
        logDigg(dockerContext, cell, isDigg, refer)
        if(isDigg) {
            // Only likes report the "short_click" event; unlikes do not.
            AdEventManager.logEvent("short_click", 0)
        }
    }

    private fun logDigg(dockerContext: DockerContext, cell: AbsFeedCell?, isDigg: Boolean, refer: String) {
        if(cell == null) return
        // When offline, a toast is shown and the server action, the feed log and the ad event are
        // all skipped.
        if(!BaseNetworkUtils.isNetworkAvailable(dockerContext)) {
            ToastManager.showSystemToast(dockerContext, R.string.error_network_unavailable)
            return
        }
        // The same reaction code 10 is passed here and to getReactionType below, so the action and
        // its log agree.
        FeedActionManager.diggCell(cell.cellType, cell.cellId, isDigg, 10)
        dockerContext.getDockerDependency(IFeedLogController::class.java)?.logDigg(cell.requestId, cell.cellId,
                cell.cellType, isDigg, ReactionUtils.getReactionType(10), cell)
        adModel?.let {
            // The ad event label is "like" for a like and "like_cancel" for an unlike.
            val diggSwitch = if(isDigg) "like" else "like_cancel"
            AdEventReporter.logFeedAdEvent(it, diggSwitch, "")
        }
    }

    private fun playLikeAnimation(isDigg: Boolean, isAnim: Boolean) {
        // A like that arrives while the animation is already running is ignored, so repeated
        // double-taps do not restart it. Otherwise an animated like plays the Lottie animation,
        // and every other case cancels it and jumps to the last frame (progress 1) for liked or
        // the first frame (progress 0) for unliked.
        if(!likeImage.isAnimating || !isDigg) {
            if(isAnim && isDigg) {
                likeImage.playAnimation()
            } else {
                likeImage.cancelAnimation()
                likeImage.progress = if(isDigg) 1f else 0f
            }
        }
    }

    private fun setLikeCount(diggCount: Long) {
        // A count of zero shows a resource string in regular weight. Any other count is formatted
        // and shown in bold.
        if(diggCount == 0L) {
            likeCountTv.typeface = Typeface.DEFAULT
            likeCountTv.text = dockerContext.resources.getString(R.string.feedui_immersive_like_count0)
        } else {
            likeCountTv.typeface = Typeface.DEFAULT_BOLD
            likeCountTv.text = CountFormatter.formatLikeCount(diggCount)
        }
    }

    private fun playDismissAnimation(callback: () -> Unit) {
        val cellDismissAnimator = dismissAnimator ?: CellDismissAnimator(itemView).also { dismissAnimator = it }
        // The listener removes itself when the animation ends, so the reused animator does not
        // pile up callbacks across dismissals.
        cellDismissAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                cellDismissAnimator.removeListener(this)
                callback.invoke()
            }
        })
        // Stores the animator on itemView under the dismiss-animation tag key before it starts.
        itemView.setTag(R.id.feedui_common_tag_cell_dismiss_anim, cellDismissAnimator)
        cellDismissAnimator.start()
    }

    private fun buildAdLogJson(adModel: AdModel, mainOption: String?, extOption: String?) : JSONObject {
        return JSONObject(). apply {
            put("creative_id", adModel.id)
            put("log_extra", adModel.logExtra ?: "")
            // The dislike_id field is added only for the poor-quality option. It holds the id of
            // the first report word whose name equals extOption, or "" when no word matches. For
            // example, extOption "Misleading" matching a report word {name "Misleading", id 7}
            // gives dislike_id 7.
            if(mainOption == DislikeOptionManager.getPoorQualityText()) {
                put("dislike_id", adModel.reportWords?.firstOrNull { it.name != null && it.name == extOption }?.id ?: "")
            }
        }
    }

    override fun onDoubleTap(parent: ViewGroup?, event: MotionEvent?): Boolean {
        // The gesture is declined when no model is bound or the model does not allow interaction.
        if(adModel == null || !adModel!!.canInteract) return false
        val helper = diggAnimHelper
        if(parent != null && event != null && helper != null) {
            // The like burst plays at the screen position of the touch.
            helper.playAt(parent, event.rawX.toInt(), event.rawY.toInt())
            // A double-tap only ever likes and never unlikes. The gesture is still consumed when
            // the cell is already liked.
            if(!FeedCellUtils.isLiked(feedCell)) handleDigg(dockerContext, feedCell, true, "double_click")
            return true
        }
        return false
    }

    override fun onLongPress(): Boolean {
        val feedCell = feedCell ?: return false
        // Cells whose type is 24 get no menu, and the gesture is not consumed.
        if(feedCell.cellType == 24) {
            return false
        }
        val adModel = adModel ?: return false
        // Soft ads get the default option list. Other ads get options built from the model's
        // report words.
        val optionList = if(feedCell.adInfo?.isSoftAd != true) {
            adDislikeList.buildOptions(adModel.reportWords)
        } else {
            adDislikeList.buildDefaultOptions()
        }
        val uiHandler = object : OptionFragment.OnOptionSelectedListener {
            override fun onOptionSelected(valid: Boolean, mainOptionIndex: Int, subOptionIndex: Int) {
                // The selection is ignored when it is invalid, when the main index is out of
                // range, or when the network is unavailable. In all of these cases the cell stays
                // in place.
                if(!valid) return
                if(!adDislikeList.isValidIndex(mainOptionIndex)) {
                    return
                }
                if(!NetworkUtils.isNetworkAvailable(dockerContext)) {
                    ToastManager.showSystemToast(dockerContext, R.string.error_poor_network_condition)
                    return
                }
                val mainOption = adDislikeList.getOption(mainOptionIndex)?.name
                // The main option's name comes from the manager, but the sub-option comes from the
                // list shown in the dialog, and both are indexed by the same main index. The
                // logged option prefers the sub-option and falls back to the main option.
                val subOption = optionList[mainOptionIndex].extraOptionList?.getOrNull(subOptionIndex)
                val option = subOption ?: mainOption
                when (mainOption) {
                    DislikeOptionManager.getNotInterestedText(), DislikeOptionManager.getDuplicatedText(), DislikeOptionManager.getNotInterestedText() -> {
                        AdEventReporter.logFilterWords(adModel = adModel, tag = adLogTag, label = "dislike", filterWords = option)
                        ToastManager.showSystemToast(dockerContext, R.string.ad_dislike_confirm_toast)
                    }
                    DislikeOptionManager.getPoorQualityText() -> {
                        AdEventReporter.logFilterWords(adModel = adModel, tag = adLogTag, label = "report", filterWords = option)
                        ToastManager.showSystemToast(dockerContext, R.string.ad_report_confirm_toast)
                    }
                    // The report choice opens a page after 100 ms: the ad's own why-ad URL when it
                    // is non-empty, otherwise the privacy URL, titled with the option name. It
                    // returns without dismissing the cell.
                    DislikeOptionManager.getReportText() -> {
                        itemView.postDelayed({
                            val openUrl = adModel.whyAdOpenUrl
                            if (openUrl?.isNotEmpty() == true) {
                                AdJumpHelper.openUrl(
                                    context = dockerContext,
                                    url = AdBrowserActivity.buildAdUrl(openUrl, true)
                                )
                            } else {
                                AdBrowserActivity.openUrl(
                                    context = dockerContext,
                                    url = AdApiUrls.privacyUrl,
                                    title = mainOption,
                                    isAd = true
                                )
                            }

                        }, 100)
                        return
                    }
                    else -> {
                        // Unrecognised options are only logged, and the cell is left in place.
                        Logger.w("AdImmersiveInteractivePartViewHolder", "unknown mainOption: ${mainOption}")
                        return
                    }
                }
                // Once the dismiss animation ends, the cell is marked disliked, the dismiss
                // listener and video playback are notified, and the dislike JSON is posted on a
                // background task. The sub-option is passed as extOption for the dislike_id
                // lookup.
                playDismissAnimation {
                    itemView.post {
                        FeedActionManager.quickDislikeCell(feedCell.cellId)
                        dockerContext.getDockerDependency(ICellViewDismissListener::class.java)?.onCellViewDismiss(feedCell.cellId, feedCell.cellType)
                        dockerContext.getDockerDependency(VideoPlaybackDependency::class.java)?.onDismiss()
                        CancelableTaskManager.inst().commit(Runnable {
                            val dislikeJson = buildAdLogJson(adModel, mainOption, subOption)
                            AdNetworkHelper.postJson(AdApiUrls.dislikeUrl, dislikeJson)
                        })
                    }
                }
            }
        }

        // The dialog needs an activity. Without one, no menu appears, but the click is still
        // logged below and the gesture is still consumed.
        dockerContext.activity?.let {
            AdImmersiveLongPressDialog(it, optionList, uiHandler).show()
        }
        val eventTag = adLogTag
        val logLabel = "other_click"
        AdEventReporter.logRealtimeClick(adModel = adModel, label = logLabel, refer = eventTag, anchorOpenId = null, roomId = null)

        return true
    }

    // 评论点击
    private fun bindComment() {
        val feedCell = feedCell
        if(feedCell == null) {
            setCommentCount(0)
            commentContainer.setOnClickListener(null)
        } else {
            setCommentCount(FeedCellUtils.getCommentCount(feedCell))
            commentContainer.setOnClickListener(object : FreqLimitClickListener() {
                override fun doClick(v: View) {
                    if (AdCellHelper.isVideoAd(feedCell)) {
                        val videoPart = dependencyCenter.resolve(AdImmersiveVideoPart::class.java)
                        // Video ads first try to open the detail page from the comment area
                        // through the video part. If the video part handles it, no jump follows.
                        if (videoPart != null && videoPart.tryInteract("comment", goDetail = true, goDetailFromComment = true)) {
                            return
                        }
                    }
                    // The click label depends on a service switch: "otherclick" when the switch is
                    // on, "click" when it is off.
                    val clickLabel = if (AdService.isCommentEventFix()) {
                        "otherclick"
                    } else {
                        "click"
                    }
                    // Comment clicks open the detail page from the comment area, with the
                    // "comment" refer.
                    val jumpConfig = JumpConfig(feedCell).apply {
                        setEventTag(adLogTag)
                        setRefer("comment")
                        setGoDetail(true)
                        setGoDetailFromComment(true)
                    }
                    AdJumpHelper.onAdClick(dockerContext, jumpConfig, clickLabel)
                }
            })
        }
    }

    private fun setCommentCount(commentCount: Long) {
        // Applies the same zero and non-zero display rules that setLikeCount uses.
        if(commentCount == 0L) {
            commentCountTv.typeface = Typeface.DEFAULT
            commentCountTv.text = dockerContext.resources.getString(R.string.feedui_immersive_comment_count0)
        } else {
            commentCountTv.typeface = Typeface.DEFAULT_BOLD
            commentCountTv.text = CountFormatter.formatCommentCount(commentCount)
        }
    }

    // 分享点击
    private fun bindShare() {
        // With no cell, only the listener is cleared, and the icon keeps its previous image.
        if(feedCell == null) {
            shareIcon.setOnClickListener(null)
            return
        }
        // The icon image depends on the same footer flag that controls the follow icon.
        shareIcon.setImageResource(if (AdViewHelper.shouldOptimizeDrawInsideFooter()) R.drawable.basebusiness_immersive_share_white else R.drawable.ad_immersive_share_disable)
        shareIcon.setOnClickListener(object : FreqLimitClickListener() {
            override fun doClick(v: View) {
                // Sharing is not offered; a click only shows a not-supported toast.
                ToastManager.showSystemToast(dockerContext, dockerContext.resources.getString(R.string.ad_immersive_interactive_share_nonsupport))
            }
        })
    }

    fun updateCell(cell: AdFeedCell?) {
        // Updates are accepted only for the currently bound cell, matched by id. After onRecycle,
        // feedCell is null, so every update is dropped.
        if(cell == null || cell.cellId != feedCell?.cellId) return
        feedCell = cell
        // The model is checked here but not stored, so the adModel field keeps the value from the
        // last bind.
        val model = cell.adInfo?.adModel
        if(model == null || !model.canInteract) {
            interactiveRootView.visibility = View.GONE
            return
        }
        interactiveRootView.visibility = View.VISIBLE
        // Only the like state and the comment count are refreshed. The avatar and share views keep
        // their state from bind.
        bindDigg()
        setCommentCount(FeedCellUtils.getCommentCount(cell))
    }

    override fun onViewAttached() {
    }

    override fun onRecycle() {
        // Clearing these fields makes later updateCell, onDoubleTap and onLongPress calls return
        // early until the next bind.
        feedCell = null
        adModel = null
    }

    override fun onPause() {
        // Stops the double-tap like animation when playback pauses.
        diggAnimHelper?.stop()
    }

    // true 表示外部对点击做了处理, 否则return false
    fun dispatchEvent(logTag: String, logRefer: String): Boolean {
        // Passes the code 2 together with the tag and refer to the handler. The result is false
        // when no AdClickHandler dependency exists.
        return dockerContext.getDockerDependency(AdClickHandler::class.java)?.handleAdClick(2, logTag, logRefer) ?: false
    }

    /**
     * These delegates read through the lazy holders declared at the top, so the first access
     * triggers creation.
     */
    private val adDislikeList: DislikeOptionManager by adDislikeListLazy
    private val adLogTag: String by adLogTagLazy
    private val rewardCoinManager: RewardCoinManager by rewardCoinManagerLazy
}
