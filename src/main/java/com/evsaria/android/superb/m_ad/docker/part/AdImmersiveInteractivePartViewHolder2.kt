/*
 * Binds the interactive side column of an immersive live-ad feed cell: anchor avatar, like
 * control, comment and share buttons, reward-coin entrance, touch-to-like and a long-press
 * dislike/report menu. bindData stores the context, cell and ad model, hides the whole column
 * unless the model allows interaction, and otherwise wires each control in turn; updateCell later
 * rebinds only the like state when a cell with the same id arrives. Every like change goes through
 * applyDiggState, which updates the count and Lottie icon on screen before reportDigg sends the
 * action and logs it. For dislike or report choices, the long-press path plays a dismiss animation
 * and then removes the cell and posts a dislike request. onRecycle clears the cell and model, so
 * the touch and long-press handlers stop acting until the next bind.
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
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.facebook.drawee.view.SimpleDraweeView
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import com.evsaria.android.base.model.ImageModel
import com.evsaria.android.manager.DiggSoundPlayer
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedLiveCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.reaction.ReactionUtils
import com.evsaria.android.superb.m_ad.AdApiUrls
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.docker.part.header.AdFeedHeaderPart
import com.evsaria.android.superb.m_ad.interfaces.AdDurationProvider
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.DislikeOptionManager
import com.evsaria.android.superb.m_ad.util.AdEventReporter
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.superb.m_ad.util.AdNetworkHelper
import com.evsaria.android.superb.m_ad.view.AdBrowserActivity
import com.evsaria.android.superb.m_ad.view.AdImmersiveLongPressDialog
import com.evsaria.android.uikit.animation.CellDismissAnimator
import com.evsaria.android.uikit.base.CellListenerRegistry
import com.evsaria.android.uikit.base.TouchEventListener
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.uikit.image.FrescoHelper
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.android.utils.log.Logger
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui.docker.depend.DockerPartLifecycle
import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController
import com.evsaria.superb.i_feedui_common.interfaces.ICellViewDismissListener
import com.evsaria.superb.m_feedui_common.util.CountFormatter
import com.evsaria.superb.m_feedui_common.util.FeedActionManager
import com.evsaria.superb.m_feedui_common.util.RewardCoinManager
import com.evsaria.superb.m_feedui_common.widget.OptionFragment
import com.evsaria.superb.video.dependency.VideoPlaybackDependency
import com.evsaria.superb.video.helper.DiggAnimationHelper

import org.json.JSONObject

/**
 * Looks up every child view once from itemView when constructed, so the layout must contain all
 * the ids used below; it receives touch and lifecycle callbacks through the interfaces it
 * implements.
 */
class AdImmersiveInteractivePartViewHolder2(private val itemView: View, private val dependencyCenter: DependencyContainer): TouchEventListener, DockerPartLifecycle {

    /**
     * Set only in bindData; getDuration, bindLikeCount, bindComment and the click handlers read
     * it, so none of them may run before the first bindData.
     */
    private lateinit var dockerContext: DockerContext
    private var adFeedCell: AdFeedCell? = null
    /**
     * Taken from the live cell at bind time; updateCell swaps adFeedCell but leaves this reference
     * as it is, and reportDigg and the touch guard read this field.
     */
    private var adModel: AdModel? = null
    private val interactiveRootView: LinearLayout = itemView.findViewById(R.id.interactive_part_holder_root_view)
    // header
    private val userHeaderIcon: SimpleDraweeView = itemView.findViewById(R.id.ad_feed_immersive_header_icon)
    // digg
    private val likeContainer: LinearLayout = itemView.findViewById(R.id.ad_feed_immersive_like_container)
    private val likeImage: LottieAnimationView = itemView.findViewById(R.id.ad_feed_immersive_like_icon)
    private val likeCountView: TextView = itemView.findViewById(R.id.ad_feed_immersive_like_count)

    /**
     * Created by the first bindDiggAction that has a cell and then kept across rebinds;
     * onTouchEvent treats a non-null helper as the sign that like handling is ready.
     */
    private var diggAnimationHelper: DiggAnimationHelper? = null

    // comment
    private val commentContainer: LinearLayout = itemView.findViewById(R.id.ad_feed_immersive_comment_container)
    private val commentIcon: ImageView = itemView.findViewById(R.id.ad_feed_immersive_comment_icon)
    private val commentCountView: TextView = itemView.findViewById(R.id.ad_feed_immersive_comment_count)

    // share
    private val shareIcon: ImageView = itemView.findViewById(R.id.ad_feed_immersive_share_icon)
    private val shareCountView: TextView = itemView.findViewById(R.id.ad_feed_immersive_share_count)

    /**
     * Built on the first dismiss and reused afterwards; animateDismiss also stores it as a view
     * tag on itemView.
     */
    private var dismissAnimator: CellDismissAnimator? = null

    /**
     * Built on first access, which is the first long press, and shared by the option list and by
     * the selection handler's index checks and name lookups.
     */
    private val adDislikeList by lazy {
        DislikeOptionManager.createOptions()
    }

    /**
     * Lazy, so the reward-coin views are only looked up when bindRewardEntrance first runs.
     */
    private val rewardCoinManager by lazy{
        RewardCoinManager(itemView, R.id.feedui_immersive_reward_coin_vs, R.id.feedui_immersive_reward_coin_container, R.id.feedui_immersive_reward_coin_count, R.id.feedui_immersive_reward_coin_icon)
    }

    init{
        // If the dependency container cannot resolve a CellListenerRegistry, this holder is never
        // registered and onTouchEvent and onLongPress get no calls from it.
        dependencyCenter.resolve(CellListenerRegistry::class.java)?.registerTouchEventListener(this)
    }

    fun bindData(context: DockerContext, feedAdLiveCell: AdFeedLiveCell?) {
        // Like every method here, it first asks PatchProxy with changeQuickRedirect; when the
        // answer is supported, it returns at once, or returns the proxied result, without running
        // its own body.
        if(PatchProxy.proxy(arrayOf(context, feedAdLiveCell), this, changeQuickRedirect, false, 24577).isSupported){
            return
        }
        this.dockerContext = context
        this.adFeedCell = feedAdLiveCell
        this.adModel = feedAdLiveCell?.adInfo?.adModel
        // A null canInteract counts as false, so the column stays hidden unless the model
        // explicitly allows interaction; the root click listener is also cleared so a hidden
        // column keeps no stale handler.
        if(feedAdLiveCell == null || this.adModel?.canInteract != true){
            interactiveRootView.setOnClickListener(null)
            interactiveRootView.visibility = View.GONE
            return
        }else{
            interactiveRootView.visibility = View.VISIBLE
        }

        // dockerContext and adFeedCell have to be assigned above before these helpers run, because
        // bindDiggAction and bindShare read the fields rather than the parameter.
        bindHeaderIcon(feedAdLiveCell)

        bindDiggAction()

        bindComment()

        bindShare()

        bindRewardEntrance()

        // A tap on empty space in the column logs a "blank" click and opens the live room, the
        // same target as the avatar.
        interactiveRootView.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 24555).isSupported){
                    return
                }
                logCellClick(feedAdLiveCell, "blank")
                AdCellHelper.openLiveRoomFromCell(dockerContext, feedAdLiveCell)
            }
        })
    }

    private fun bindRewardEntrance() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24575).isSupported) {
            return
        }
        rewardCoinManager.updateCoinEntrance()
    }

    private fun bindHeaderIcon(feedAdLiveCell: AdFeedLiveCell) {
        if(PatchProxy.proxy(arrayOf(feedAdLiveCell), this, changeQuickRedirect, false, 24570).isSupported){
            return
        }
        // The avatar may be null; the failure image set below is what shows when loading fails.
        val iconImageModel: ImageModel? = feedAdLiveCell.liveInfo?.saasAnchorAvatar
        userHeaderIcon.visibility = View.VISIBLE
        userHeaderIcon.hierarchy.setFailureImage(AdFeedHeaderPart.getPlaceholderResId("", false))
        FrescoHelper.load(userHeaderIcon, iconImageModel)
        userHeaderIcon.setOnClickListener(object: FreqLimitClickListener(){
            override fun doClick(v: View) {
                if(PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 24557).isSupported){
                    return
                }
                logCellClick(feedAdLiveCell, "photo", dockerContext)
                AdCellHelper.openLiveRoomFromCell(dockerContext, feedAdLiveCell)
            }
        })
    }

    /**
     * dockerContext is optional and defaults to null, so the blank-area click reports without a
     * context while the avatar click passes one.
     */
    private fun logCellClick(feedAdLiveCell: AdFeedLiveCell?, clickArea: String, dockerContext: DockerContext? = null){
        if(PatchProxy.proxy(arrayOf(feedAdLiveCell, clickArea, dockerContext), this, changeQuickRedirect, false, 24592).isSupported){
            return
        }
        // Silently does nothing without a cell or an ad model, so no click event is logged for
        // such cells.
        if(feedAdLiveCell == null){
            return
        }
        val adModel = feedAdLiveCell.adInfo?.adModel ?: return
        // Duration comes from AdDurationProvider and falls back to 0 when no provider is
        // registered.
        val duration = getDuration()
        val anchorOpenId = feedAdLiveCell.liveInfo?.anchorOpenId
        val roomId = feedAdLiveCell.liveInfo?.roomId
        AdEventReporter.logCardClickEvent(adModel, "click", clickArea, duration, anchorOpenId, roomId, dockerContext)
    }

    private fun bindDiggAction() {
        if(PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 24582).isSupported){
            return
        }

        // With no cell, the icon is reset to its unliked frame, the count shows the zero
        // placeholder, and clicks are disabled.
        if(this.adFeedCell == null){
            updateLikeAnimation(digged = false, enableAnimation = false)
            bindLikeCount(0)
            likeContainer.setOnClickListener(null)
            return
        }

        // The Lottie helper for like effects is made only once per holder; its size comes from the
        // immersive digg dimension resources.
        if (diggAnimationHelper == null) {
            diggAnimationHelper = DiggAnimationHelper(dockerContext)
            diggAnimationHelper?.loadAnimation("immersion_digg_animation.json")
            val lottieWidth = dockerContext.resources.getDimension(R.dimen.feedui_immersive_digg_lottie_width).toInt()
            val lottieHeight = dockerContext.resources.getDimension(R.dimen.feedui_immersive_digg_lottie_height).toInt()
            diggAnimationHelper?.setSize(lottieWidth, lottieHeight)
        }
        // Initial state is drawn without animation, so rebinding a liked cell jumps straight to
        // the last frame.
        updateLikeAnimation(FeedCellUtils.isLiked(adFeedCell), false)
        bindLikeCount(FeedCellUtils.getLikeCount(adFeedCell))

        likeContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 24558).isSupported) {
                    return
                }
                // The target state is the inverse of what FeedCellUtils reports for the cell at
                // click time, so each click toggles the like.
                applyDiggState(dockerContext, adFeedCell, !FeedCellUtils.isLiked(adFeedCell), "click_icon")
            }
        })
    }

    private fun applyDiggState(dockContext: DockerContext, cell: AbsFeedCell?, nextState: Boolean, reportPosition: String) {
        if (PatchProxy.proxy(arrayOf(dockContext, cell, nextState, reportPosition), this, changeQuickRedirect, false, 24567).isSupported) {
            return
        }
        // The count shown is derived locally: for example a cell with 5 likes that is being liked
        // shows 6, and one being unliked shows 4.
        var count = FeedCellUtils.getLikeCount(cell)
        count += if (nextState) 1 else -1
        bindLikeCount(count)
        updateLikeAnimation(nextState, true)

        // Display changes happen before reporting, so they appear even when reportDigg later stops
        // for lack of network.
        reportDigg(dockContext, cell, nextState, reportPosition)

        // The sound plays only when liking, never when unliking.
        if (nextState) {
            DiggSoundPlayer.playSound("short_click", 0)
        }

    }

    private fun reportDigg(dockContext: DockerContext, cell: AbsFeedCell?, isDigg: Boolean, reportPosition: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(dockContext, cell, isDigg, reportPosition), this, changeQuickRedirect, false, 24580).isSupported) {
            return
        }
        if (cell != null) {
            // Without a network connection the user gets a toast and nothing is sent or logged.
            if (!BaseNetworkUtils.isNetworkAvailable(dockContext)) {
                ToastManager.showSystemToast(dockContext, R.string.error_network_unavailable)
                return
            }
            FeedActionManager.diggCell(cell.cellType, cell.cellId, isDigg, 10)
            val feedLogController = dockContext.getDockerDependency(IFeedLogController::class.java)
            feedLogController?.logDigg(cell.requestId, cell.cellId, cell.cellType, isDigg, ReactionUtils.getDiggType(10), cell)
            // Copied to a local value so the null check covers the call below.
            val model = adModel
            if(model != null){
                AdEventReporter.logFeedAdEvent(model, if (isDigg) "like" else "like_cancel", "")
            }
        }
    }

    private fun updateLikeAnimation(digged: Boolean, enableAnimation: Boolean){
        if(PatchProxy.proxy(arrayOf(digged, enableAnimation), this, changeQuickRedirect, false, 24593).isSupported){
            return
        }
        // While the like animation is already playing, a further like request is ignored so it is
        // not restarted; an unlike always cancels it and resets progress to 0.
        if(!likeImage.isAnimating || !digged){
            // A like with animation plays from the start; a like without animation jumps to
            // progress 1, the final frame.
            if (enableAnimation && digged) {
                likeImage.playAnimation()
            } else {
                likeImage.cancelAnimation()
                likeImage.progress = if (digged) 1f else 0f
            }
        }
    }

    private fun bindLikeCount(count: Long) {
        if (PatchProxy.proxy(arrayOf(count), this, changeQuickRedirect, false, 24571).isSupported) {
            return
        }
        // Zero shows a localized placeholder string in the regular font; any other count is
        // formatted by CountFormatter in bold.
        if (count == 0L) {
            likeCountView.typeface = Typeface.DEFAULT
            likeCountView.text = dockerContext.resources.getString(R.string.feedui_immersive_like_count0)
        } else {
            likeCountView.typeface = Typeface.DEFAULT_BOLD
            likeCountView.text = CountFormatter.format(count)
        }
    }

    /**
     * Returns true only when the touch was handled as a like gesture, which needs an interactive
     * model, a parent view, an event and a ready like helper.
     */
    override fun onTouchEvent(parent: ViewGroup?, event: MotionEvent?): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf(parent, event), this, changeQuickRedirect, false, 24569)
        if(proxyResult.isSupported){
            return proxyResult.result as Boolean
        }
        // adModel is set only by bindData and cleared by onRecycle, so this also keeps the handler
        // off recycled holders and away from an uninitialized dockerContext.
        if(this.adModel == null || this.adModel?.canInteract != true){
            return false
        }
        parent ?: return false
        event?:return false
        diggAnimationHelper?.let {
            // The effect is drawn at the raw screen coordinates of the touch inside the parent
            // view.
            it.playAt(parent, event.rawX.toInt(), event.rawY.toInt())
            // This gesture only likes: an already-liked cell shows the effect again but is not
            // unliked, and is not reported a second time.
            if(!FeedCellUtils.isLiked(adFeedCell)){
                applyDiggState(dockerContext, adFeedCell, true, "double_click")
            }
            // The gesture counts as handled even when the cell was already liked.
            return true
        }
        return false
    }

    override fun onDetach() {
    }

    override fun onPause() {
        if(PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 24591).isSupported){
            return
        }
        // Stops any like effect that is playing when the host pauses.
        diggAnimationHelper?.stopAnimation()
    }


    /**
     * Returns false, so no dialog is shown, when no cell or model is bound; otherwise it shows the
     * option dialog and returns true.
     */
    override fun onLongPress():Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 24572)
        if(proxyResult.isSupported){
            return proxyResult.result as Boolean
        }
        val cell = this.adFeedCell
        val model = this.adModel
        // cells of type 24 get no long-press menu
        if(cell == null || cell.cellType == 24 || model == null){
            return false
        }

        // Ads not marked soft get options that include the model's report words; soft ads get the
        // default option list.
        val options: List<OptionFragment.Option> = if (cell.adInfo?.isSoftAd != true) {
            adDislikeList.buildOptions(model.reportWords)
        } else {
            adDislikeList.buildDefaultOptions()
        }
        // The dialog reports whether a dislike-or-report entry was picked, plus a main index and
        // an optional extra index within that entry.
        val selectOptionListener = object : OptionFragment.OnOptionSelectedListener{
            override fun onOptionSelected(dislikeOrReport: Boolean, mainOptionIndex: Int, extOptionIndex: Int) {
                if (PatchProxy.proxy(arrayOf(dislikeOrReport, mainOptionIndex, extOptionIndex), this, changeQuickRedirect, false, 24565).isSupported) {
                    return
                }
                if (!dislikeOrReport) return
                // Selections that are not dislike/report, or whose main index is out of range for
                // the option manager, are dropped.
                if (!adDislikeList.isValidIndex(mainOptionIndex)) return

                if (!NetworkUtils.isNetworkAvailable(dockerContext)) {
                    ToastManager.showSystemToast(dockerContext, R.string.error_poor_network_condition)
                    return
                }

                // The main option name comes from the option manager, while the extra option text
                // comes from the displayed list at the same index; an extra index out of range
                // gives null.
                val mainOption = adDislikeList.getOption(mainOptionIndex)?.name
                val extOption = options[mainOptionIndex].extraOptionList?.getOrNull(extOptionIndex)
                // Not interested, duplicated and poor quality are all logged as dislike, using the
                // extra option text when present, and then fall through to the dismiss below.
                if (mainOption == DislikeOptionManager.getNotInterestedText() ||
                    mainOption == DislikeOptionManager.getDuplicatedText() ||
                    mainOption == DislikeOptionManager.getPoorQualityText()) {

                    AdEventReporter.logFilterWords(model, "draw_ad", "dislike", extOption ?: mainOption)
                    ToastManager.showSystemToast(dockerContext, R.string.ad_dislike_confirm_toast)
                    // Only "not interested" also logs a dislike_monitor click with the viewing
                    // duration and the live room identifiers.
                    if (DislikeOptionManager.getNotInterestedText() == mainOption) {
                        val anchorOpenId = (cell as? AdFeedLiveCell)?.liveInfo?.anchorOpenId
                        val roomId = (cell as? AdFeedLiveCell)?.liveInfo?.roomId
                        AdEventReporter.logCardClickEvent(model, "dislike_monitor", duration = getDuration(), anchorOpenId = anchorOpenId, roomId = roomId, dockerContext = dockerContext)
                    }
                } else if (DislikeOptionManager.getReportText() == mainOption) {
                    AdEventReporter.logFilterWords(model, "draw_ad", "report", extOption ?: mainOption)
                    ToastManager.showSystemToast(dockerContext, R.string.ad_report_confirm_toast)
                    val anchorOpenId = (cell as? AdFeedLiveCell)?.liveInfo?.anchorOpenId
                    val roomId = (cell as? AdFeedLiveCell)?.liveInfo?.roomId
                    AdEventReporter.logCardClickEvent(model, "otherclick", "report_button", getDuration(), anchorOpenId, roomId, dockerContext)
                } else if (DislikeOptionManager.getWhyAdText() == mainOption) {
                    // The why-this-ad page opens after a 100 ms delay, using the model's own URL
                    // when it has one and the privacy URL otherwise; this branch returns before
                    // the cell is dismissed.
                    itemView.postDelayed({
                        if (!model.whyAdOpenUrl.isNullOrEmpty()) {
                            AdJumpHelper.openUrl(dockerContext, AdBrowserActivity.buildAdUrl(model.whyAdOpenUrl, true))
                        } else {
                            AdBrowserActivity.openUrl(dockerContext, AdApiUrls.privacyUrl, mainOption, true)
                        }
                    }, 100)
                    return
                } else {
                    // Unrecognized option names are only logged, so the cell stays.
                    Logger.w("AdImmersiveInteractivePartViewHolder", "unknown mainOption: $mainOption")
                    return
                }

                // Reached only for dislike and report choices; once the animation ends, the cell
                // is removed on the next main-loop pass.
                animateDismiss {
                    itemView.post {
                        if (cell != null) {
                            FeedActionManager.quickDislikeCell(cell.cellId)
                            val cellViewDismissListener = dockerContext.getDockerDependency(ICellViewDismissListener::class.java)
                            if(cellViewDismissListener != null){
                                cellViewDismissListener.onCellViewDismiss(cell.cellId, cell.cellType)
                            }
                            val videoPlaybackDependency = dockerContext.getDockerDependency(VideoPlaybackDependency::class.java)
                            if(videoPlaybackDependency != null){
                                videoPlaybackDependency.stopPlayback()
                            }
                            // The dislike request is posted through CancelableTaskManager with
                            // parameters built from the model and the chosen options.
                            CancelableTaskManager.inst().commit(Runnable {
                                AdNetworkHelper.postJson(AdApiUrls.dislikeUrl, buildDislikeParams(model, mainOption, extOption))
                            })
                        }
                    }
                }
            }
        }
        // No dialog appears when the context has no activity, but the close-button event below is
        // still logged and true is returned.
        dockerContext.activity?.let {
            AdImmersiveLongPressDialog(it, options, selectOptionListener).show()
        }
        AdEventReporter.logDurationAnchorClick(model,
                "draw_ad", "other_click", "close_button")
        return true
    }

    private fun animateDismiss(onEnd: () -> Unit) {
        if(PatchProxy.proxy(arrayOf(onEnd), this, changeQuickRedirect, false, 24589).isSupported){
            return
        }
        // A new listener is added on every call and removes itself when the animation ends, so
        // earlier callbacks don't fire again on a later dismiss.
        val animator = (dismissAnimator ?: CellDismissAnimator(itemView).also { dismissAnimator = it })
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 24560).isSupported) {
                    return
                }
                animator.removeListener(this)
                onEnd()
            }
        })
        // Tagging itemView with the running animator exposes it under the cell-dismiss-animation
        // key.
        itemView.setTag(R.id.feedui_common_tag_cell_dismiss_anim, animator)
        animator.start()
    }

    private fun bindComment() {
        if(PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 24585).isSupported){
            return
        }
        // Comments are not supported for these ads, so the count always shows the zero placeholder
        // and a tap only shows a toast.
        commentCountView.typeface = Typeface.DEFAULT
        commentCountView.text = dockerContext.resources.getString(R.string.feedui_immersive_comment_count0)
        commentCountView.typeface = Typeface.DEFAULT
        commentCountView.visibility = View.VISIBLE
        commentContainer.setOnClickListener(object: FreqLimitClickListener(){
            override fun doClick(v: View) {
                if(PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 24556).isSupported){
                    return
                }
                ToastManager.showSystemToast(dockerContext, dockerContext.resources.getString(R.string.ad_immersive_interactive_comment_nonsupport))
            }
        })

    }

    private fun bindShare() {
        if(PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 24573).isSupported){
            return
        }
        // Without a cell, share clicks are cleared and the count's visibility is left unchanged.
        if(adFeedCell == null){
            shareIcon.setOnClickListener(null)
            return
        }
        // Sharing is not supported; the icon only shows a toast.
        shareCountView.visibility = View.VISIBLE
        shareIcon.setOnClickListener(object: FreqLimitClickListener(){
            override fun doClick(v: View) {
                if(PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 24559).isSupported){
                    return
                }
                ToastManager.showSystemToast(dockerContext, dockerContext.resources.getString(R.string.ad_immersive_interactive_share_nonsupport))
            }
        })
    }

    override fun onRecycle() {
        // Clearing both makes onTouchEvent and onLongPress return false until the next bindData.
        adFeedCell = null
        adModel = null
    }

    fun updateCell(cell: AdFeedCell?){
        if(PatchProxy.proxy(arrayOf(cell), this, changeQuickRedirect, false, 24586).isSupported){
            return
        }
        // Only an update for the cell already bound is accepted; a null cell or a different id is
        // ignored.
        if(cell == null || cell.cellId != this.adFeedCell?.cellId){
            return
        }
        this.adFeedCell = cell
        // Visibility is re-checked against the new cell's model, so an update that turns off
        // interaction hides the column.
        if(this.adFeedCell == null || this.adFeedCell?.adInfo?.adModel?.canInteract != true){
            interactiveRootView.visibility = View.GONE
            return
        }else{
            interactiveRootView.visibility = View.VISIBLE
        }
        // Only the like state and count are redrawn; the avatar, comment, share and reward
        // entrance keep their earlier binding.
        bindDiggAction()
    }

    fun getDuration(): Long{
        val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 24581)
        if(proxyResult.isSupported){
            return proxyResult.result as Long
        }
        // Reads the duration in milliseconds from the AdDurationProvider dependency, or 0 when
        // there is none.
        return dockerContext.getDockerDependency(AdDurationProvider::class.java)?.getDurationMs()?:0
    }

    /**
     * Builds the dislike request body with the creative id and log extra, using an empty string
     * when logExtra is null.
     */
    private fun buildDislikeParams(model: AdModel, mainOption: String?, extOption: String?): JSONObject {
        val proxyResult = PatchProxy.proxy(arrayOf(model, mainOption, extOption), this, changeQuickRedirect,
                        false, 24578)
        if (proxyResult.isSupported) {
            return proxyResult.result as JSONObject
        }
        val json = JSONObject()
        json.put("creative_id", model.id)
        json.put("log_extra", model.logExtra ?: "")
        if (mainOption == DislikeOptionManager.getReportText()) {
            // Report choices also send dislike_id, the id of the first report word whose name
            // equals the extra option: for example an extra option "X" matching a report word
            // named "X" with id 7 sends 7, and no match sends an empty string.
            val reportId = model.reportWords?.firstOrNull { it.name != null && it.name == extOption }?.id ?: ""
            json.put("dislike_id", reportId)
        }
        return json
    }

    companion object{
        /**
         * Passed to every PatchProxy.proxy call in this class and on its anonymous listeners; when
         * it is null or the proxy reports unsupported, each method runs its own body.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
