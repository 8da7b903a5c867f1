/*
 * Binds the bottom interaction row of a live-stream ad cell: it shows or hides the recommend tag
 * and viewer count, fills in the watch count text, and wires up a dislike button. Tapping the
 * button plays the dislike animation forward, opens an OptionFragment placed at the button, and
 * posts an "other_click" event. Picking an option plays the animation backward. For dislike or
 * report choices it then logs filter words, stores a payload in logExtraJson and calls
 * dismissCell. dismissCell quick-dislikes the cell, commits the payload as a LogPostTask and
 * notifies the dismiss listener, then clearState resets the shared fields. The "why ad" option
 * opens a page instead and leaves the cell in place.
 */
package com.evsaria.android.superb.m_ad.docker.part

import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.mi.feed.repo.bean.ad.CommentAdModel
import com.evsaria.android.superb.m_ad.AdApiUrls
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdEventReporter
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.superb.m_ad.util.AdNetworkHelper
import com.evsaria.android.superb.m_ad.util.DislikeOptionManager
import com.evsaria.android.superb.m_ad.view.AdBrowserActivity
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.log.Logger
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui_common.interfaces.ICellViewDismissListener
import com.evsaria.superb.m_feedui_common.util.FeedActionManager
import com.evsaria.superb.m_feedui_common.widget.OptionFragment
import java.lang.ref.SoftReference
import org.json.JSONObject

/**
 * The views are looked up once in the constructor, so itemView must contain all five ids. Each
 * later bind call reuses them and replaces the dislike click listener.
 */
class AdLiveCommentPart(private val itemView: View) {

    /**
     * patchRedirect is passed to each PatchProxy.proxy call in this class. When a call reports
     * isSupported, the method skips its own body or returns the proxy's result.
     */
    companion object {

        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    private val bottomInteractContainer: View = itemView.findViewById(R.id.ad_live_bottom_interact_container)
    private val commendTagView: View = itemView.findViewById(R.id.ad_live_commend_tag)
    private val commentDislikeView: LottieAnimationView = itemView.findViewById(R.id.ad_live_comment_dislike_view)
    private val watchUserCountView: TextView = itemView.findViewById(R.id.ad_live_watch_user_count)
    private val watchUserCountContainer: View = itemView.findViewById(R.id.ad_live_watch_user_count_container)

    /**
     * The options are created on the first getDislikeList call and reused for every later bind of
     * this part.
     */
    private val dislikeListLazy = lazy { DislikeOptionManager.createOptions() }

    /**
     * Holds the last opened fragment through a soft reference. It is set each time the menu opens
     * and nulled by clearState.
     */
    private var optionFragmentRef: SoftReference<OptionFragment>? = null
    /**
     * Holds the dislike payload for the current selection. dismissCell posts it only when it is
     * non-null.
     */
    private var logExtraJson: JSONObject? = null

    fun bind(dockerContext: DockerContext, feedCell: AdFeedCell?) {
        if (PatchProxy.proxy(arrayOf<Any?>(dockerContext, feedCell), this, patchRedirect, false, 24611).isSupported) {
            return
        }

        val adModel = feedCell?.adInfo?.adModel
        // A null cell or a cell with no ad model hides the whole interaction row.
        if (feedCell == null || adModel == null) {
            bottomInteractContainer.visibility = View.GONE
            return
        }

        val liveInfo = adModel.localLiveInfo
        // Direct live ads hide the tag and viewer count. Every other case, including a null
        // liveInfo, shows them, so recycled views are reset on each bind.
        if (liveInfo != null && liveInfo.isLiveDirect) {
            commendTagView.visibility = View.GONE
            watchUserCountContainer.visibility = View.GONE
        } else {
            commendTagView.visibility = View.VISIBLE
            watchUserCountContainer.visibility = View.VISIBLE
        }

        bottomInteractContainer.visibility = View.VISIBLE

        // A null or empty count falls back to "0", so the format string always gets a value.
        val watchCount = AdCellHelper.getLiveAdUserCount(feedCell).let { if (it.isNullOrEmpty()) "0" else it }
        val desc = String.format(dockerContext.getString(R.string.ad_live_comment_watch_count), watchCount)
        watchUserCountView.text = desc

        // Rewinds the animation to its start so a recycled view doesn't keep a finished dislike
        // state.
        commentDislikeView.progress = 0f
        commentDislikeView.setOnClickListener(object : FreqLimitClickListener() {
            override fun doClick(v: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, patchRedirect, false, 24606).isSupported) {
                    return
                }

                val optionList = getDislikeList().buildOptions(adModel.reportWords)
                // getLocationOnScreen fills [x, y]. Index 1 passes the button's screen y, together
                // with its measured height, to the fragment.
                val fragment = OptionFragment.newInstance(optionList, IntArray(2).apply {
                    commentDislikeView.getLocationOnScreen(this)
                }[1], commentDislikeView.measuredHeight, object : OptionFragment.OnOptionSelectListener {
                    override fun onOptionSelected(isOptionSelected: Boolean, selectedIndex: Int, extraIndex: Int) {
                        if (PatchProxy.proxy(arrayOf<Any?>(if (isOptionSelected) 1.toByte() else 0.toByte(), selectedIndex, extraIndex), this, patchRedirect, false, 24605).isSupported) {
                            return
                        }

                        // Speed -1 plays the animation backward, undoing the forward play from
                        // opening. This runs whether or not an option was picked.
                        commentDislikeView.cancelAnimation()
                        commentDislikeView.speed = -1f
                        commentDislikeView.playAnimation()

                        // Closing with no selection, or with an index outside the dislike list,
                        // does nothing further.
                        if (isOptionSelected && getDislikeList().isValidIndex(selectedIndex)) {
                            // When offline, the code shows a toast and returns before logging, so
                            // no payload is set and the cell stays.
                            if (!NetworkUtils.isNetworkAvailable(dockerContext)) {
                                ToastManager.showSystemToast(dockerContext, R.string.error_poor_network_condition)
                                return
                            }

                            val firstLevelText = getDislikeList().getOption(selectedIndex)?.name
                            // A missing extra list or an out-of-range extraIndex gives null, and
                            // the first-level text is reported instead.
                            val secondLevelText = optionList[selectedIndex].extraOptionList?.getOrNull(extraIndex)

                            // The three dislike options log "dislike" and the report option logs
                            // "report"; both then go on to dismissal. The why-ad option and any
                            // unknown text return without dismissing.
                            when (firstLevelText) {
                                DislikeOptionManager.getNotInterestedText(),
                                DislikeOptionManager.getDuplicatedText(),
                                DislikeOptionManager.getPoorQualityText() -> {
                                    AdEventReporter.logFilterWords(adModel, adType, "dislike", secondLevelText ?: firstLevelText)
                                    ToastManager.showSystemToast(dockerContext, R.string.ad_dislike_confirm_toast)
                                }
                                DislikeOptionManager.getReportText() -> {
                                    AdEventReporter.logFilterWords(adModel, adType, "report", secondLevelText ?: firstLevelText)
                                    ToastManager.showSystemToast(dockerContext, R.string.ad_report_confirm_toast)
                                }
                                DislikeOptionManager.getWhyAdText() -> {
                                    this@AdLiveCommentPart.openWhyAds(dockerContext, adModel, firstLevelText)
                                    return
                                }
                                else -> {
                                    Logger.w("AdLiveComment", "unknown mainOption: $firstLevelText")
                                    return
                                }
                            }

                            // The payload must be set before dismissCell runs, because dismissCell
                            // posts it only when present.
                            logExtraJson = buildDislikeParams(adModel, firstLevelText, secondLevelText)
                            dismissCell(dockerContext, feedCell)
                        }
                    }
                })

                // With no activity the fragment is never shown, but the state reset, the stored
                // reference and the click event below still happen.
                dockerContext.activity?.also { activity ->
                    commentDislikeView.cancelAnimation()
                    commentDislikeView.speed = 1f
                    commentDislikeView.playAnimation()
                    // commitAllowingStateLoss lets the add go through even after the activity has
                    // saved its state.
                    activity.fragmentManager
                            .beginTransaction()
                            .add(fragment, "dislike_fragment")
                            .commitAllowingStateLoss()
                }

                // Drops any payload left from an earlier opening before remembering the new
                // fragment.
                this@AdLiveCommentPart.clearState()
                optionFragmentRef = SoftReference<OptionFragment>(fragment)
                AdEventReporter.postAdEvent(adModel, adType, "other_click")
            }
        })
    }

    fun dismissCell(dockerContext: DockerContext, feedCell: AdFeedCell) {
        if (PatchProxy.proxy(arrayOf<Any?>(dockerContext, feedCell), this, patchRedirect, false, 24609).isSupported) {
            return
        }

        // The quick dislike and the log post happen only when a selection built logExtraJson.
        logExtraJson?.also {
            FeedActionManager.quickDislikeCell(feedCell.cellId)
            CancelableTaskManager.inst().commit(LogPostTask(it))
        }

        // Models that are not CommentAdModel, and a null model, give 0.
        val commentAdId = (feedCell.adInfo?.adModel as? CommentAdModel)?.id ?: 0L

        if (feedCell.adInfo?.adModel is CommentAdModel) {
            // Comment ads are dismissed by their own id; a negative id only counts for non-native ads
            val shouldDismiss = commentAdId > 0L ||
                    (commentAdId < 0L && feedCell.adInfo?.adModel?.isNativeAd != true)
            // For example, id 42 dismisses, while -5 on a native ad and 0 dismiss nothing.
            if (shouldDismiss) {
                dockerContext.getDockerDependency(ICellViewDismissListener::class.java)?.onCellViewDismiss(commentAdId, feedCell.cellType)
            }
        } else {
            // Other ad models are dismissed by cell id.
            dockerContext.getDockerDependency(ICellViewDismissListener::class.java)?.onCellViewDismiss(feedCell.cellId, feedCell.cellType)
        }
        // Resetting here keeps a later dismissal from reposting the same payload.
        clearState()
    }

    private fun clearState() {
        logExtraJson = null
        optionFragmentRef = null
    }

    /**
     * Carries one payload. When run, it posts the payload as JSON to the dislike url.
     */
    private class LogPostTask(private val logExtra: JSONObject) : Runnable {

        companion object {

            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        override fun run() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 24607).isSupported) {
                return
            }

            AdNetworkHelper.postJson(AdApiUrls.dislikeUrl, logExtra)
        }
    }

    /**
     * Runs 100 ms later on the button's message queue. A non-empty whyAdOpenUrl is opened through
     * AdJumpHelper; otherwise the privacy url opens with adTag.
     */
    private fun openWhyAds(dockerContext: DockerContext, adModel: AdModel, adTag: String?) {
        commentDislikeView.postDelayed({
            val whyAdOpenUrl = adModel.whyAdOpenUrl
            if (whyAdOpenUrl != null && whyAdOpenUrl.isNotEmpty()) {
                AdJumpHelper.openUrl(dockerContext, AdBrowserActivity.buildAdUrl(whyAdOpenUrl, true))
            } else {
                AdBrowserActivity.openUrl(dockerContext, AdApiUrls.privacyUrl, adTag, true)
            }
        }, 100)
    }


    /**
     * creative_id and log_extra are always present, and a null logExtra becomes "". dislike_id is
     * added only for the report option, taken from the first reportWords entry whose name equals
     * optionItem. For example, a matching entry with id 7 gives dislike_id 7, and no match or null
     * reportWords gives "".
     */
    private fun buildDislikeParams(adModel: AdModel, mainOption: String?, optionItem: String?): JSONObject {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(adModel, mainOption, optionItem), this, patchRedirect, false, 24613)
        return if (proxyResult.isSupported) {
            proxyResult.result as JSONObject
        } else {
            JSONObject().apply {
                put("creative_id", adModel.id)
                put("log_extra", adModel.logExtra ?: "")
                if (mainOption == DislikeOptionManager.getReportText()) {
                    put("dislike_id", adModel.reportWords?.let {
                        it.firstOrNull { it.name != null && it.name == optionItem }?.id ?: ""
                    } ?: "")
                }
            }
        }
    }

    /**
     * Returns the proxy's result when it reports isSupported; otherwise it returns the shared lazy
     * list.
     */
    private fun getDislikeList(): DislikeOptionManager {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 24614)
        return if (proxyResult.isSupported) {
            proxyResult.result as DislikeOptionManager
        } else {
            dislikeListLazy.value
        }
    }


    /**
     * The constant "comment_ad" is passed as the ad type to every event and filter-word log in
     * this class.
     */
    val adType: String
        get() = "comment_ad"

}
