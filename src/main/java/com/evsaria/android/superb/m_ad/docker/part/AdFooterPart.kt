/*
 * Drives the interactive footer of an ad feed cell: the like, dislike, comment and optional share
 * controls, plus taps on the footer's empty area. The constructor inflates the footer stub once,
 * caches its child views and registers the footer with an AdPartViewHost when one is resolved.
 * bindCell must run before anything else: it stores the DockerContext and cell, fills in the
 * counts and installs every click listener. Like and dislike taps update the views and counts at
 * once, then send the request through FeedActionManager, and the two are kept exclusive of each
 * other. refreshCounts later redraws the counts only when it is given the same cell that is bound.
 */
package com.evsaria.android.superb.m_ad.docker.part

import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.manager.DiggSoundPlayer
import com.evsaria.android.mi.feed.repo.LikeInfo
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellActions
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.mi.usercenter.ModelResultCallback
import com.evsaria.android.superb.m_ad.AdService
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.bean.JumpConfig
import com.evsaria.android.superb.m_ad.interfaces.AdPartViewHost
import com.evsaria.android.superb.m_ad.interfaces.AdVideoLandingNavigator
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdDrawHelper
import com.evsaria.android.superb.m_ad.util.AdEventReporter
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.superb.m_ad.util.AdPartViewHolder
import com.evsaria.android.superb.m_ad.util.AdSettings
import com.evsaria.android.superb.m_ad.util.AdViewHelper
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.m_feedui_common.util.CountFormatter
import com.evsaria.superb.m_feedui_common.util.FeedActionManager

/**
 * Each instance owns the footer views inflated into one itemView. It is reused across binds, so
 * per-cell state lives in the mutable fields set by bindCell.
 */
class AdFooterPart(itemView: View, private val dependencyCenter: DependencyContainer) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        private val TAG = AdFooterPart::class.java.simpleName
    }

    /**
     * The row view the footer stub is looked up in.
     */
    private val itemView: View

    /**
     * The view inflated from the footer ViewStub. Its visibility shows or hides the whole footer
     * for each bound cell.
     */
    private val footerLayout: View

    /**
     * Like button container, its count text and the Lottie icon whose progress (0 or 1) shows the
     * liked state.
     */
    private val likeLayout: View
    private val likeCountView: TextView
    private val likeImage: LottieAnimationView

    /**
     * Comment button views. The icon and text colour switch to a highlighted style above
     * commentHighlightThreshold.
     */
    private val commentLayout: View
    private val commentIcon: ImageView
    private val commentCountView: TextView

    /**
     * Dislike button views, handled the same way as the like views.
     */
    private val dissLayout: View
    private val dissImage: LottieAnimationView
    private val dissCountView: TextView

    /**
     * Nullable because the footer layout may not contain the share views. Every use goes through a
     * safe call.
     */
    private val intervalBeforeShare: View?
    private val shareLayout: View?
    private val shareTextView: TextView?

    private val commentHighlightThreshold: Int


    /**
     * Set by bindCell and read later by isCellSupported and refreshCounts. Null until the first
     * bind.
     */
    private var dockerContext: DockerContext? = null
    private var feedCell: AdFeedCell? = null
    /**
     * True when the bound cell reports a dislike count above -1. While false, dislikeCountView is
     * left at its bound text and never updated.
     */
    private var showDissCount = false

    /**
     * Resolves every child view once, so that binds only set values and listeners.
     */
    init {
        this.itemView = itemView
        // ViewStub.inflate replaces the stub in the hierarchy, so a given itemView can back only
        // one AdFooterPart.
        footerLayout = itemView.findViewById<ViewStub>(R.id.ad_feed__cell_part_footer_stub).inflate()
        likeLayout = footerLayout.findViewById<View>(R.id.ad_feed_ll_cell_part_footer_like)
        likeCountView = footerLayout.findViewById<TextView>(R.id.ad_feed_tv_cell_part_footer_like_count)
        likeImage = footerLayout.findViewById<LottieAnimationView>(R.id.ad_feed_iv_cell_part_footer_like_image)
        commentLayout = footerLayout.findViewById<View>(R.id.ad_feed_ll_cell_part_footer_comment)
        commentIcon = footerLayout.findViewById<ImageView>(R.id.ad_feed_footer_comment_icon)
        commentCountView = footerLayout.findViewById<TextView>(R.id.ad_feed_tv_cell_part_footer_comment)
        dissLayout = footerLayout.findViewById<View>(R.id.ad_feed_ll_cell_part_footer_diss)
        dissImage = footerLayout.findViewById<LottieAnimationView>(R.id.ad_feed_iv_cell_part_footer_diss_image)
        dissCountView = footerLayout.findViewById<TextView>(R.id.ad_feed_tv_cell_part_footer_diss_count)
        intervalBeforeShare = footerLayout.findViewById<View>(R.id.ad_feed_interval_before_share)
        shareLayout = footerLayout.findViewById<View>(R.id.ad_feedui_ll_cell_part_footer_share)
        shareTextView = footerLayout.findViewById<TextView>(R.id.ad_feedui_tv_cell_part_footer_share)
        // Read once per instance, so a settings change applies only to parts created afterwards.
        // The value -1 turns comment highlighting off (see bindCell).
        commentHighlightThreshold = AdSettings.getFeedCommentLimitCount()
        likeImage.setAnimation("anim_cell_digg.json")
        dissImage.setAnimation("anim_cell_dislike.json")
        // Registration is skipped when the container cannot resolve a host.
        val hostProvider = dependencyCenter.resolve(AdPartViewHost::class.java)
        hostProvider?.setPartView(AdPartViewHolder.getFooterId(), footerLayout)

    }

    /**
     * Stores the context and cell, then either hides the footer or fills it in and wires listeners
     * that capture this adCell and adModel. Because the listeners are replaced on each bind, a
     * recycled view never acts on a previous cell. The footer is shown only for a non-null cell
     * whose adModel exists and has canInteract set; every other case hides it.
     */
    fun bindCell(dockerContext: DockerContext, adCell: AdFeedCell?) {
        // When PatchProxy reports the call as supported, the method returns at once and does no
        // work. The same guard opens every method and callback below.
        if (PatchProxy.proxy(arrayOf(dockerContext, adCell), this, changeQuickRedirect, false, 24332).isSupported) {
            return
        }
        this.dockerContext = dockerContext
        this.feedCell = adCell
        val adModel = adCell?.adInfo?.adModel
        if (adCell != null && adModel != null && adModel.canInteract) {
            footerLayout.visibility = View.VISIBLE
            // Receives taps on footer areas that have no listener of their own, which is why the
            // refer here is "blank".
            footerLayout.setOnClickListener(object : FreqLimitClickListener(600) {
                override fun doClick(v: View) {
                    if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 24320).isSupported) {
                        return
                    }
                    // Video ads first try the video landing page. If no navigator resolves, or it
                    // returns false, the tap falls through to the generic ad jump.
                    if (AdCellHelper.isVideoAd(adCell)) {
                        val videoLandingNavigator = dependencyCenter.resolve(AdVideoLandingNavigator::class.java)
                        if (videoLandingNavigator?.gotoVideoLandingPage("blank") == true) {
                            return
                        }
                    }
                    AdJumpHelper.onAdClick(
                        dockerContext,
                        JumpConfig(adCell).setEventTag("feed_ad").setRefer("blank")
                    )
                }
            })

            likeCountView.text =  CountFormatter.formatLikeCount(FeedCellUtils.getLikeCount(adCell))
            commentCountView.text = CountFormatter.formatCommentCount(FeedCellUtils.getCommentCount(adCell))
            // With threshold 100, a count of 100 keeps the normal style and 150 gets the highlight
            // style. A threshold of -1 never highlights.
            if (commentHighlightThreshold == -1 || FeedCellUtils.getCommentCount(adCell) <= commentHighlightThreshold) {
                commentCountView.setTextColor(dockerContext.resources.getColor(R.color.feedui_common_primary_text_color))
                commentIcon.setImageDrawable(dockerContext.resources.getDrawable(R.drawable.ic_cell_comment))
            } else {
                commentCountView.setTextColor(dockerContext.resources.getColor(R.color.feedui_common_footer_highlight_comment_count))
                commentIcon.setImageDrawable(dockerContext.resources.getDrawable(R.drawable.ic_cell_highlight_comment))
            }

            val dissCount = FeedCellUtils.getDissCount(adCell)
            showDissCount = dissCount > -1
            dissCountView.text = CountFormatter.formatDissCount(dissCount)
            // Animation is off at bind time, so a reused view snaps to the stored state instead of
            // replaying the effect.
            updateLikeView(FeedCellUtils.isLiked(adCell), false)
            updateDissView(FeedCellUtils.isDiss(adCell), false)

            // 赞
            likeLayout.setOnClickListener(object : FreqLimitClickListener(500) {
                override fun doClick(v: View) {
                    if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 24323).isSupported) {
                        return
                    }
                    // Checked before any UI change, so an offline tap changes nothing and only
                    // shows a toast.
                    if (!BaseNetworkUtils.isNetworkAvailable(dockerContext)) {
                        ToastManager.showSystemToast(dockerContext, R.string.error_network_unavailable)
                        return
                    }
                    // The count and flag come from the cell as it was before the tap. For example,
                    // 9 likes and not liked gives isLike true and displays 10, and liked with 9
                    // gives 8.
                    val likeCount = FeedCellUtils.getLikeCount(adCell)
                    val isLike = !FeedCellUtils.isLiked(adCell)
                    updateLikeView(isLike, true)
                    if (isLike) {
                        likeCountView.text = CountFormatter.formatLikeCount((likeCount + 1))
                        AdEventReporter.logOtherShowWithRefer(adModel, "like", "")
                        DiggSoundPlayer.playSound("short_click", 0)

                    } else {
                        likeCountView.text = CountFormatter.formatLikeCount((likeCount - 1))
                        AdEventReporter.logOtherShowWithRefer(adModel, "like_cancel", "")
                    }

                    // Sends the request after the UI has already changed. A failure only shows the
                    // result's description, posted to the UI thread, and the views are left as
                    // they are.
                    FeedActionManager.diggCell(adCell.cellType, adCell.cellId, isLike, 10, object : ModelResultCallback<LikeInfo> {
                        override fun onResult(result: ModelResult<LikeInfo>) {
                            if (PatchProxy.proxy(arrayOf(result), this, changeQuickRedirect, false, 24322).isSupported) {
                                return
                            }
                            // isCellSupported reads the part's current feedCell, which may belong
                            // to a different cell if the view was rebound before this result
                            // arrived.
                            if (isCellSupported() && !result.isSuccess) {
                                dockerContext.activity?.runOnUiThread(object : Runnable {
                                    override fun run() {
                                        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 24321).isSupported) {
                                            return
                                        }
                                        ToastManager.showSystemToast(dockerContext, result.description)
                                    }
                                })
                            }
                        }
                    })
                    // Liking clears an existing dislike: the dislike icon resets without
                    // animation, its count drops by one when shown, and the cell's dislike flag is
                    // updated locally.
                    if (isLike && FeedCellUtils.isDiss(adCell)) {
                        updateDissView(false, false)
                        if (showDissCount) {
                            dissCountView.text = CountFormatter.formatDissCount((FeedCellUtils.getDissCount(adCell)) - 1)
                        }
                        FeedCellActions.updateDiss(adCell, false)
                        AdEventReporter.logOtherShowWithRefer(adModel, "unlike_cancel", "")
                    }
                }
            })

            // 不喜欢
            dissLayout.setOnClickListener(object : FreqLimitClickListener(500) {
                override fun doClick(v: View) {
                    if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 24326).isSupported) {
                        return
                    }
                    if (!BaseNetworkUtils.isNetworkAvailable(dockerContext)) {
                        ToastManager.showSystemToast(dockerContext, R.string.error_network_unavailable)
                        return
                    }
                    // Toggles against the cell's stored flag. The shown count is the stored count
                    // plus or minus one, so for example 4 becomes 5 on dislike.
                    val isDiss = !FeedCellUtils.isDiss(adCell)
                    updateDissView(isDiss, true)

                    if (showDissCount) {
                        if (isDiss) {
                            dissCountView.text = CountFormatter.formatDissCount((FeedCellUtils.getDissCount(adCell)) + 1)
                        } else {
                            dissCountView.text = CountFormatter.formatDissCount((FeedCellUtils.getDissCount(adCell)) - 1)
                        }
                    }
                    // The same event names as the like handler are used, so reports for both
                    // buttons share one vocabulary.
                    AdEventReporter.logOtherShowWithRefer(adModel, if (isDiss) "unlike" else "unlike_cancel", "")
                    FeedActionManager.dissCell(adCell.cellType, adCell.cellId, isDiss, 10, object : ModelResultCallback<String> {
                        override fun onResult(result: ModelResult<String>) {
                            if (PatchProxy.proxy(arrayOf(result), this, changeQuickRedirect, false, 24325).isSupported) {
                                return
                            }
                            if (isCellSupported() && !result.isSuccess) {
                                dockerContext.activity?.runOnUiThread(object : Runnable {
                                    override fun run() {
                                        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 24324).isSupported) {
                                            return
                                        }
                                        ToastManager.showSystemToast(dockerContext, result.description)
                                    }
                                })
                            }
                        }
                    })
                    // Disliking clears an existing like. The like count is always decremented here
                    // because it has no show flag like the dislike count does.
                    if (isDiss && FeedCellUtils.isLiked(adCell)) {
                        updateLikeView(false, false)

                        likeCountView.text = CountFormatter.formatLikeCount((FeedCellUtils.getLikeCount(adCell)) - 1)
                        FeedCellActions.updateLike(adCell, false)
                        AdEventReporter.logOtherShowWithRefer(adModel, "like_cancel", "")
                    }
                }
            })

            //评论
            commentLayout.setOnClickListener(object : FreqLimitClickListener() {
                // Three paths, tried in order: the detail page when all four conditions hold, then
                // a video landing page, then the generic ad jump with the go-detail flags set.
                override fun doClick(v: View) {
                    if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 24327).isSupported) {
                        return
                    }
                    // Unsupported cells return here, before any event is logged.
                    if (!isCellSupported()) {
                        ToastManager.showSystemToast(
                            ContextSupplier.getApplicationContext(),
                            com.evsaria.android.basebusiness.R.string.ad_content_no_support_comment
                        )
                        return
                    }

                    AdCellHelper.logAdEvent(
                        adCell,
                        "AdFooterCommentClick",
                        "click",
                        "comment"
                    )

                    var isCommentGoDetail = false
                    // All four checks must pass: a positive cellId, draw-in-detail support for the
                    // cell, the comment-button event block turned off, and canDrawInDetail
                    // accepting the current context.
                    if (adCell.cellId > 0 &&
                        AdService.isSupportDrawInDetail(adCell) &&
                        !AdSettings.isCommentButtonEventBlock() &&
                        AdDrawHelper.canDrawInDetail(dockerContext, adCell)
                    ) {
                        isCommentGoDetail = true
                        // The same name ("otherclick" or "click") is used both in the local log
                        // and in the click event reported below.
                        val fromEventName = if (AdService.isCommentEventFix()) {
                            AdCellHelper.logAdEvent(
                                adCell,
                                "AdFooterCommentClick",
                                "goDetail",
                                "comment",
                                "otherclick"
                            )
                            "otherclick"
                        } else {
                            AdCellHelper.logAdEvent(
                                adCell,
                                "AdFooterCommentClick",
                                "goDetail",
                                "comment",
                                "click"
                            )
                            "click"
                        }
                        // 广告评论事件上报
                        AdEventReporter.logClickEvent(adModel, "feed_ad", "comment", fromEventName)
                    }

                    // A video landing navigator that returns true ends the tap. Otherwise a
                    // "fallback" event is logged before the jump.
                    if (!isCommentGoDetail) {
                        if (AdCellHelper.isVideoAd(adCell)) {
                            val videoLandingNavigator = dependencyCenter.resolve(AdVideoLandingNavigator::class.java)
                            if (videoLandingNavigator?.gotoVideoLandingPage("comment", true) == true) {
                                return
                            }
                        }
                        AdCellHelper.logAdEvent(
                            adCell,
                            "AdFooterCommentClick",
                            "fallback",
                            "comment"
                        )
                        AdJumpHelper.onAdClick(
                            dockerContext, JumpConfig(adCell)
                                .setEventTag("feed_ad")
                                .setRefer("comment")
                                .setGoDetail(true)
                                .setGoDetailFromComment(true)
                        )
                    }
                }
            })

            // Visibility of the share views is set on every bind. The listener is attached only
            // while they are shown. The early return is safe because this is the last step of the
            // visible branch.
            val showShareInFooter = AdViewHelper.shouldShowShareInFooter()
            intervalBeforeShare?.visibility = if (showShareInFooter) View.VISIBLE else View.GONE
            shareLayout?.visibility = if (showShareInFooter) View.VISIBLE else View.GONE
            if (!showShareInFooter) return
            shareLayout?.setOnClickListener(ShareClickListener(dockerContext))
        } else {
            footerLayout.visibility = View.GONE
        }
    }

    /**
     * 某些feed类型不支持此操作
     */
    fun isCellSupported(): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 24335)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (feedCell?.cellType == 27) {
            return false
        }
        return true
    }

    /**
     * status is the liked state and animation asks for the Lottie effect. When a like animation is
     * already playing and status is true, the animation is left to finish. Otherwise status true
     * with animation plays it, and every other case cancels it and jumps to progress 1 or 0.
     */
    private fun updateLikeView(status: Boolean, animation: Boolean) {
        if (PatchProxy.proxy(arrayOf(status, animation), this, changeQuickRedirect, false, 24333).isSupported) {
            return
        }
        if (!(likeImage.isAnimating && status)) {
            if (animation && status) {
                likeImage.playAnimation()
            } else {
                likeImage.cancelAnimation()
                likeImage.progress = if (status) 1f else 0f
            }
        }
        // The text colour follows status on every call, even when the icon is left as it is.
        likeCountView.setTextColor(likeCountView.resources.getColor(if (status) R.color.c1 else R.color.c2))
    }

    /**
     * Mirrors updateLikeView for the dislike icon and count text.
     */
    private fun updateDissView(status: Boolean, animation: Boolean) {
        if (PatchProxy.proxy(arrayOf(status, animation), this, changeQuickRedirect, false, 24334).isSupported) {
            return
        }
        if (!(dissImage.isAnimating && status)) {
            if (animation && status) {
                dissImage.playAnimation()
            } else {
                dissImage.cancelAnimation()
                dissImage.progress = if (status) 1f else 0f
            }
        }
        dissCountView.setTextColor(dissCountView.resources.getColor(if (status) R.color.c1 else R.color.c2))
    }

    /**
     * Redraws the counts and states from fresh cell data without replacing the listeners.
     */
    fun refreshCounts(cell: AdFeedCell?, position: Int) {
        if (PatchProxy.proxy(arrayOf(cell, position), this, changeQuickRedirect, false, 24331).isSupported) {
            return
        }
        cell?.run {
            val feedCell = feedCell
            // Skips the update when there is no feedCell or its cellId differs from the passed
            // cell's, so a reused view is not overwritten with another cell's numbers.
            if (feedCell == null || this.cellId != feedCell.cellId) {
                return
            }
            likeCountView.text = CountFormatter.formatLikeCount(FeedCellUtils.getLikeCount(cell))
            commentCountView.text = CountFormatter.formatCommentCount(FeedCellUtils.getCommentCount(cell))
            if (showDissCount) {
                dissCountView.text = CountFormatter.formatDissCount(FeedCellUtils.getDissCount(cell))
            }
            updateLikeView(FeedCellUtils.isLiked(cell), false)
            updateDissView(FeedCellUtils.isDiss(cell), false)
        }
    }

    /**
     * Installed only when the footer shows the share views. A tap shows a fixed toast and does
     * nothing else.
     */
    class ShareClickListener(private val context: DockerContext) : FreqLimitClickListener() {
        override fun doClick(view: View) {
            if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 24328).isSupported) {
                return
            }
            ToastManager.showSystemToast(context, "该内容暂不支持转发")
        }
    }


}
