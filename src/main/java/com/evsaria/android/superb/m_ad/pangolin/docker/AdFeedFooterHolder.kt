/*
 * Drives the like, dislike, comment and share footer of an ad feed cell. The constructor inflates
 * the footer from its ViewStub, caches the child views, loads the two Lottie animations and
 * registers the footer with an AdPartViewHost when one is resolved. Each bind either hides the
 * footer or fills its counts from the cell through FeedCellUtils.helper, then attaches new click
 * listeners that capture that call's context, cell and adModel. Like and dislike clicks update the
 * views at once, write the new state into the cell's extraData and clear the opposite reaction,
 * while updateLikeView and updateDissView keep the icon and text colour in step.
 */
package com.evsaria.android.superb.m_ad.pangolin.docker

import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellActions
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.manager.DiggSoundPlayer
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.interfaces.AdPartViewHost
import com.evsaria.android.superb.m_ad.util.AdEventReporter
import com.evsaria.android.superb.m_ad.util.AdPartViewHolder
import com.evsaria.android.superb.m_ad.util.AdSettings
import com.evsaria.android.superb.m_ad.util.AdViewHelper
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.m_feedui_common.util.CountFormatter

class AdFeedFooterHolder(
    private val itemView: View, private val dependencyCenter: DependencyContainer
) {
    companion object {
        private val TAG = AdFeedFooterHolder::class.java.simpleName
    }

    /**
     * Set on every bind, but the click listeners use the bind parameters they captured, not these
     * fields.
     */
    private var dockerContext: DockerContext? = null
    private var feedCell: AdFeedCell? = null


    private val footerLayout : View
    private val commentLayout : View

    /**
     * Nullable because they are looked up without !!, so a footer layout without share views is
     * tolerated and every use goes through ?.
     */
    private var shareLayout: View?
    private var intervalBeforeShare: View?
    private var shareCountView: TextView?

    private val likeLayout: View
    private val likeCountView: TextView
    private val likeImage: LottieAnimationView

    private val commentIcon: ImageView

    private val commentCountView: TextView

    private val dissLayout: View
    private val dissImage: LottieAnimationView
    private val dissCountView: TextView

    /**
     * Read once at construction. A value of -1 turns comment highlighting off; any other value is
     * the count that must be exceeded.
     */
    private val commentHighlightThreshold: Int
    // Diss count text is only updated when the cell carries a diss count
    private var hasDissCount: Boolean = false

    init {
        // A ViewStub is removed from the hierarchy once it is inflated, so a second holder on the
        // same itemView would find no stub and throw at the !!.
        footerLayout = itemView.findViewById<ViewStub>(R.id.ad_feed__cell_part_footer_stub)!!
            .inflate()

        likeLayout = footerLayout.findViewById<View>(R.id.ad_feed_ll_cell_part_footer_like)!!
        likeCountView = footerLayout.findViewById<TextView>(R.id.ad_feed_tv_cell_part_footer_like_count)!!
        likeImage = footerLayout.findViewById<LottieAnimationView>(R.id.ad_feed_iv_cell_part_footer_like_image)!!

        commentLayout = footerLayout.findViewById<View>(R.id.ad_feed_ll_cell_part_footer_comment)!!
        commentIcon = footerLayout.findViewById<ImageView>(R.id.ad_feed_footer_comment_icon)!!
        commentCountView = footerLayout.findViewById<TextView>(R.id.ad_feed_tv_cell_part_footer_comment)!!

        dissLayout = footerLayout.findViewById<View>(R.id.ad_feed_ll_cell_part_footer_diss)!!
        dissImage = footerLayout.findViewById<LottieAnimationView>(R.id.ad_feed_iv_cell_part_footer_diss_image)!!
        dissCountView = footerLayout.findViewById<TextView>(R.id.ad_feed_tv_cell_part_footer_diss_count)!!

        intervalBeforeShare = footerLayout.findViewById<View>(R.id.ad_feed_interval_before_share)
        shareLayout = footerLayout.findViewById<View>(R.id.ad_feedui_ll_cell_part_footer_share)
        shareCountView = footerLayout.findViewById<TextView>(R.id.ad_feedui_tv_cell_part_footer_share)

        commentHighlightThreshold = AdSettings.getFeedCommentLimitCount()
        likeImage.setAnimation("anim_cell_digg.json")
        dissImage.setAnimation("anim_cell_dislike.json")
        // The host may be absent; when it is present, the inflated footer is registered under
        // AdPartViewHolder.footerId.
        val adPartViewHost = dependencyCenter.resolve(AdPartViewHost::class.java)
        adPartViewHost?.setPartView(AdPartViewHolder.footerId, footerLayout)
    }

    fun bind(context: DockerContext, adFeedCell: AdFeedCell?) {
        this.dockerContext = context
        this.feedCell = adFeedCell

        // Both early exits hide the footer and return before any count or listener is set.
        if (AdViewHelper.instance.shouldShowPangolinFooter().not()) {
            footerLayout.visibility = View.GONE
            return
        }
        val adModel = adFeedCell?.adInfo?.adModel
        if (adModel == null) {
            footerLayout.visibility = View.GONE
            return
        } else {
            footerLayout.visibility = View.VISIBLE
        }
        likeCountView.text =
            CountFormatter.formatLikeCount(FeedCellUtils.helper.getLikeCount(adFeedCell))
        commentCountView.text = CountFormatter.formatCommentCount(
            FeedCellUtils.helper.getCommentCount(
                adFeedCell
            )
        )

        // With a threshold of 100, a comment count of 101 gets the highlight colour and icon,
        // while 100 gets the normal ones; -1 skips the comparison entirely.
        if (commentHighlightThreshold != -1
            && FeedCellUtils.helper.getCommentCount(adFeedCell) > commentHighlightThreshold) {
            commentCountView.setTextColor(context.resources.getColor(R.color.feedui_common_footer_highlight_comment_count))
            commentIcon.setImageDrawable(context.resources.getDrawable(R.drawable.ic_cell_highlight_comment))
        } else {
            commentCountView.setTextColor(context.resources.getColor(R.color.feedui_common_primary_text_color))
            commentIcon.setImageDrawable(context.resources.getDrawable(R.drawable.ic_cell_comment))
        }
        val dissCount = FeedCellUtils.helper.getDissCount(adFeedCell)
        // A count of -1 marks the diss count as absent, and 0 still counts as present; when it is
        // absent, later clicks leave the diss text alone.
        hasDissCount = dissCount > -1
        dissCountView.text = CountFormatter.formatDissCount(dissCount)

        // The initial state is drawn without animation, so a rebound view jumps straight to the
        // liked or unliked frame.
        updateLikeView(FeedCellUtils.helper.isLiked(adFeedCell), false)
        updateDissView(FeedCellUtils.helper.isDiss(adFeedCell), false)
        // 喜欢分享评论按钮
        likeLayout.setOnClickListener(object : FreqLimitClickListener(500) {

            override fun doClick(v: View) {
                if (!BaseNetworkUtils.isNetworkAvailable(context)) {
                    ToastManager.showSystemToast(context, R.string.error_network_unavailable)
                    return
                }
                // The count is read before the toggle. A cell at 10 likes that was not liked shows
                // 11, and one that was liked shows 9.
                val likeCount = FeedCellUtils.helper.getLikeCount(adFeedCell)
                val liked = FeedCellUtils.helper.isLiked(adFeedCell).not()
                updateLikeView(liked, true)
                if (liked) {
                    likeCountView.text =
                        CountFormatter.formatLikeCount(likeCount + 1)
                    AdEventReporter.instance.logFeedAdEvent(adModel, "like", "")
                    DiggSoundPlayer.playSound("short_click", 0)
                } else {
                    likeCountView.text =
                        CountFormatter.formatLikeCount(likeCount - 1)
                    AdEventReporter.instance.logFeedAdEvent(adModel, "like_cancel", "")
                }

                // Stores the new flag and moves the stored count by one in the same direction;
                // when extraData is null, only the views change.
                adFeedCell?.adInfo?.extraData?.apply {
                    isLiked = liked
                    this.likeCount += if (!liked) -1 else 1
                }

                // Liking and disliking exclude each other. A like on a disliked cell resets the
                // diss icon without animation, lowers the shown diss count by one if there is one,
                // clears the diss through FeedCellActions and logs unlike_cancel.
                if (liked && FeedCellUtils.helper.isDiss(adFeedCell)) {
                    updateDissView(false, false)
                    if (hasDissCount) {
                        dissCountView.text =
                            CountFormatter.formatDissCount(
                                FeedCellUtils.helper.getDissCount(adFeedCell) - 1
                            )
                    }
                    FeedCellActions.updateDiss(adFeedCell, false)
                    AdEventReporter.instance.logFeedAdEvent(
                        adModel,
                        "unlike_cancel",
                        ""
                    )
                }
            }
        })

        dissLayout.setOnClickListener(object : FreqLimitClickListener(500) {

            override fun doClick(v: View) {
                if (!BaseNetworkUtils.isNetworkAvailable(context)) {
                    ToastManager.showSystemToast(context, R.string.error_network_unavailable)
                    return
                }
                // Mirrors the like handler, except that the diss text moves by one only when the
                // cell carried a diss count at bind time.
                val disliked = FeedCellUtils.helper.isDiss(adFeedCell).not()
                updateDissView(disliked, true)
                if (hasDissCount) {
                    if (disliked) {
                        dissCountView.text =
                            CountFormatter.formatDissCount(
                                FeedCellUtils.helper.getDissCount(
                                    adFeedCell
                                ) + 1
                            )
                    } else {
                        dissCountView.text =
                            CountFormatter.formatDissCount(
                                FeedCellUtils.helper.getDissCount(
                                    adFeedCell
                                ) - 1
                            )
                    }

                }
                // The event is logged before extraData changes; unlike and unlike_cancel are the
                // names used for the dislike toggle.
                AdEventReporter.instance.logFeedAdEvent(
                    adModel,
                    if (disliked) "unlike" else "unlike_cancel",
                    ""
                )
                adFeedCell?.adInfo?.extraData?.apply {
                    isDisliked = disliked
                    this.dissCount += if (!disliked) -1 else 1
                }

                // A dislike on a liked cell clears the like the same way, showing the like count
                // read from the cell minus one and logging like_cancel.
                if (disliked && FeedCellUtils.helper.isLiked(adFeedCell)) {
                    updateLikeView(false, false)
                    likeCountView.text =
                        CountFormatter.formatLikeCount(
                            FeedCellUtils.helper.getLikeCount(
                                adFeedCell
                            ) - 1
                        )
                    FeedCellActions.updateLike(adFeedCell, false)
                    AdEventReporter.instance.logFeedAdEvent(adModel, "like_cancel", "")
                }
            }

        })
        // Comment and share buttons on these ads only show a toast saying the action is not
        // supported.
        commentLayout.setOnClickListener(NoCommentClickListener(context))

        // The share views are made visible on every bind; when the layout lacks them, the ?. calls
        // do nothing.
        intervalBeforeShare?.visibility = View.VISIBLE
        shareLayout?.visibility = View.VISIBLE
        shareLayout?.setOnClickListener(NoShareClickListener(context))
    }


    /**
     * Built with FreqLimitClickListener's default constructor argument, unlike the like and
     * dislike listeners, which pass 500.
     */
    class NoCommentClickListener(private val context: DockerContext) : FreqLimitClickListener() {

        override fun doClick(v: View) {
            ToastManager.showSystemToast(context, R.string.ad_content_no_support_comment)
        }

    }

    class NoShareClickListener(private val context: DockerContext) : FreqLimitClickListener() {
        override fun doClick(v: View) {
            ToastManager.showSystemToast(context, R.string.ad_content_no_support_share)
        }
    }


    /**
     * Used by bind and by both click handlers. A running animation is left alone when the target
     * state is liked, so a second like does not restart it. Otherwise an animated like plays the
     * animation, and every other case cancels it and sets progress to 1 when liked or 0 when not.
     * The count text is c1 when liked and c2 otherwise.
     */
    private fun updateLikeView(isLiked: Boolean, animate: Boolean) {
        if (!likeImage.isAnimating || !isLiked) {
            if (animate && isLiked) {
                likeImage.playAnimation()
            } else {
                likeImage.cancelAnimation()
                likeImage.progress = if (isLiked) 1f else 0f
            }
        }

        likeCountView.setTextColor(
            likeCountView.resources.getColor(
                if (isLiked) R.color.c1 else R.color.c2
            )
        )
    }

    /**
     * Applies the same rules as updateLikeView to the dislike animation and the diss count colour,
     * with c1 when disliked and c2 otherwise.
     */
    private fun updateDissView(isDisliked: Boolean, animate: Boolean) {
        if (!dissImage.isAnimating || !isDisliked) {
            if (animate && isDisliked) {
                dissImage.playAnimation()
            } else {
                dissImage.cancelAnimation()
                dissImage.progress = if (isDisliked) 1f else 0f
            }
        }

        dissCountView.setTextColor(
            dissCountView.resources.getColor(
                if (isDisliked) R.color.c1 else R.color.c2
            )
        )
    }

}
