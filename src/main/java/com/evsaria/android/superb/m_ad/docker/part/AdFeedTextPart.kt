/*
 * Binds the text part of an ad feed item: it shows or hides the text, sets the gaps between the
 * text and the data container, and wires a rate-limited click listener. For feed cells, a click
 * passes through a chain of early exits: a registered AdPlaybackController, an active text
 * selection, the video landing navigator, and the AdClickHandler reached through reportLog. If
 * none of these stops it, AdJumpHelper opens the ad. bindLiveAdCell is a simpler variant for live
 * ads that always uses the comment-style spacing. Both bind methods store the DockerContext that
 * reportLog reads, so reportLog can reach a handler only after a bind.
 */
package com.evsaria.android.superb.m_ad.docker.part

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.bytedance.common.utility.UIUtils
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.bean.JumpConfig
import com.evsaria.android.superb.m_ad.interfaces.AdClickHandler
import com.evsaria.android.superb.m_ad.interfaces.AdPlaybackController
import com.evsaria.android.superb.m_ad.interfaces.AdUrlFilter
import com.evsaria.android.superb.m_ad.interfaces.AdVideoLandingNavigator
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.superb.m_ad.util.AdSettings
import com.evsaria.android.uikit.widget.ClickExpandTextView
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.android.utils.setViewTopMargin
import com.evsaria.superb.dockerbase.misc.DockerContext

class AdFeedTextPart(
    itemView: View,
    private val dependencyCenter: DependencyContainer
) {
    companion object {
        /**
         * Read once in the companion, so every instance shares the line limits in effect when the
         * class is first used.
         */
        private val minLineLimit = AdSettings.getLimitLines()
        private val maxLineLimit = AdSettings.getFoldLines()
    }

    /**
     * Set by each bind call; until then reportLog finds no handler and returns false.
     */
    private var dockerContext: DockerContext? = null

    /**
     * Declared nullable, and every use goes through a safe call, so a layout without these
     * containers is tolerated.
     */
    private val textContentContainer: View? = itemView.findViewById(R.id.ad_feed_cell_text_content_container)
    private val contentText: ClickExpandTextView = itemView.findViewById(R.id.ad_feed_tv_cell_part_text_content)
    private val dataContainer: View? = itemView.findViewById(R.id.ad_feed_fl_cell_data_container)
    private val headerMargin = itemView.resources.getDimensionPixelSize(R.dimen.ad_comment_cell_part_margin_header)
    private val quarterMargin = itemView.resources.getDimensionPixelSize(R.dimen.ad_comment_cell_part_margin_quarter)

    fun bindFeedCell(dockerContext: DockerContext, feedCell: AdFeedCell?) {
        this.dockerContext = dockerContext
        val isCommentStyle = AdCellHelper.isCommentAd(feedCell)
        val content = AdCellHelper.getTextContent(feedCell)
        // With no text, comment-style cells set the data container's top margin to quarterMargin +
        // headerMargin, instead of the quarterMargin used when text is shown.
        if (feedCell == null || TextUtils.isEmpty(content)) {
            contentText.visibility = View.GONE
            if (isCommentStyle) {
                (dataContainer?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = quarterMargin + headerMargin
            }
            return
        }
        if (isCommentStyle) {
            contentText.setPadding(0, 0, 0, quarterMargin)
            contentText.setViewTopMargin(0)
            (dataContainer?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = quarterMargin
        }
        contentText.visibility = View.VISIBLE
        val listener = object : FreqLimitClickListener() {
            override fun doClick(v: View) {
                // When an AdPlaybackController dependency is registered, the click is dropped
                // entirely.
                if (dockerContext.getDockerDependency(AdPlaybackController::class.java) != null) {
                    return
                }
                // ignore clicks that end a text selection
                if ((contentText.selectionStart >= 0) || (contentText.selectionEnd >= 0)) {
                    return
                }
                val isVideoAd = AdCellHelper.isVideoAd(feedCell)
                // The navigator can consume a video ad click; if it returns false, the click falls
                // through to logging and the jump.
                if (isVideoAd) {
                    dependencyCenter.resolve(AdVideoLandingNavigator::class.java)?.let {
                        if (it.gotoVideoLandingPage("title")) {
                            return
                        }
                    }
                }
                val logTag = if (isCommentStyle) {
                    "comment_ad"
                } else {
                    "feed_ad"
                }
                // A true result means the AdClickHandler consumed the click, so no jump happens.
                if (reportLog(logTag, "title")) {
                    return
                }
                // goDetail is set only for comment-style video ads: a comment video ad gets true,
                // while a feed video ad gets false.
                AdJumpHelper.onAdClick(dockerContext, JumpConfig(feedCell).apply {
                    this.eventTag = logTag
                    this.refer = "title"
                    this.goDetail = isCommentStyle && isVideoAd
                })
            }
        }
        textContentContainer?.setOnClickListener(listener)
        contentText.setOnClickListener(listener)
        // Comment-style cells that are not native ad cells get both listeners cleared right after
        // they are set, so their text does not respond to clicks.
        if (isCommentStyle && !AdCellHelper.isNativeAdCell(feedCell)) {
            textContentContainer?.setOnClickListener(null)
            contentText.setOnClickListener(null)
        }
        // Line limits are applied before the text is assigned.
        contentText.setLineLimit(minLineLimit, maxLineLimit)
        contentText.text = content
    }

    fun bindLiveAdCell(dockerContext: DockerContext, feedCell: AdFeedCell?) {
        this.dockerContext = dockerContext
        // A null feedCell passes null into getLiveAdContent, and then the null check below hides
        // the text.
        var content = AdModel.getLiveAdContent(feedCell?.adInfo?.adModel)

        // Unlike bindFeedCell, live cells adjust the data container margin without checking
        // comment style.
        if (feedCell == null || TextUtils.isEmpty(content)) {
            contentText.visibility = View.GONE
            (dataContainer?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = quarterMargin + headerMargin
            return
        }

        contentText.setPadding(0, 0, 0, quarterMargin)
        // The text sits either flush with the view above or pulled up by 7dp through a negative
        // top margin.
        if (AdCellHelper.isCommentCoinStyleOptimized()) {
            contentText.setViewTopMargin(0)
        } else {
            contentText.setViewTopMargin(UIUtils.dip2Px(dockerContext, -7f).toInt())
        }
        (dataContainer?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = quarterMargin
        contentText.visibility = View.VISIBLE

        // The throttled click only calls isAllowedUrl("title") on the AdUrlFilter, when one is
        // registered.
        contentText.setOnClickListener(FreqLimitClickListener.create {
            dependencyCenter.resolve(AdUrlFilter::class.java)?.isAllowedUrl("title")
        })
        contentText.setLineLimit(minLineLimit, maxLineLimit)
        contentText.text = content
    }

    /**
     * Returns true only when a DockerContext has been bound, an AdClickHandler is registered, and
     * handleAdClick returns true; any other case gives false.
     */
    fun reportLog(adTagStr: String, refer: String): Boolean {
        val handler = dockerContext?.getDockerDependency(AdClickHandler::class.java)
        return handler?.handleAdClick(2, adTagStr, refer) ?: false
    }
}
