/*
 * Builds and drives the action row under a feed ad: an inflated layout holding a recommendation
 * text, an ad-label container and an action button whose icon and progress text follow download
 * state. bindData fills the views from the AdFeedCell, wires click handlers and binds the
 * SimpleAdActionButton. For video ads it also registers downloadStateListener, so state and
 * percent callbacks reach the icon, progress text and container visibility through the cached
 * update* setters. updateState, called with player flags, starts or stops a DurationCounter and
 * reports show and show-over events. release clears every cached field so the part can be bound to
 * another cell.
 */
package com.evsaria.android.superb.m_ad.docker.part

import android.graphics.Point
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bytedance.common.utility.UIUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.ss.android.download.api.model.DownloadShortInfo
import com.evsaria.android.base.model.ImageUrlModel
import com.evsaria.android.main.FeedDependency
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.bean.JumpConfig
import com.evsaria.android.superb.m_ad.interfaces.AdClickHandler
import com.evsaria.android.superb.m_ad.interfaces.AdClickInterceptor
import com.evsaria.android.superb.m_ad.interfaces.AdDownloadState
import com.evsaria.android.superb.m_ad.interfaces.AdDownloadStateListener
import com.evsaria.android.superb.m_ad.interfaces.AdVideoPlayerView
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdEventReporter
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.superb.m_ad.util.AdViewHelper
import com.evsaria.android.superb.m_ad.widget.SimpleAdActionButton
import com.evsaria.android.supvideoview.videoview.SupVideoView
import com.evsaria.android.uikit.image.FrescoHelper
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.android.utils.ViewHelper
import com.evsaria.android.utils.applog.DurationCounter
import com.evsaria.android.utils.setViewHeight
import com.evsaria.android.utils.setViewWidth
import com.evsaria.superb.dockerbase.misc.DockerContext
import org.json.JSONObject

/**
 * actionBtnContainer is the host whose divider, visibility and height this part controls; the
 * inflated actionView is only handed out through getView. Of the AdVideoPlayerView methods, only
 * updateState and release do work.
 */
class AdFeedActionPart(
        private val actionBtnContainer: ViewGroup,
        private val dependencyCenter: DependencyContainer) : AdVideoPlayerView {

    /**
     * Both are set by bindData and nulled by release, so every reader null-checks them and quietly
     * does nothing before a bind.
     */
    private var dockerContext: DockerContext? = null
    private var adFeedCell: AdFeedCell? = null

    //底部分割线
    private val bottomDivider: View = actionBtnContainer.findViewById(R.id.ad_action_btn_bottom_divider)

    // 广告推荐语部分
    private val actionView: View = LayoutInflater.from(actionBtnContainer.context).inflate(R.layout.ad_feed_cell_part_action_button_new, actionBtnContainer, false)
    /**
     * Recommendation text views, filled in bindData and sized by fitRecommendText.
     */
    private val recommendTextContainer = actionView.findViewById<View>(R.id.recommend_text_container)
    private val recommendTextIcon = actionView.findViewById<SimpleDraweeView>(R.id.recommend_text_icon_view)
    private val recommendTextSubContainer = actionView.findViewById<View>(R.id.recommend_text_sub_container)
    private val recommendTextView = actionView.findViewById<TextView>(R.id.recommend_text_tv)

    /**
     * True only for video ads; it gates registering downloadStateListener and installing the click
     * interceptor in bindData.
     */
    private var showRecommend: Boolean = false

    private val actionContainer = actionView.findViewById<View>(R.id.action_container)
    private val actionProgressText = actionView.findViewById<TextView>(R.id.action_progress_tv)
    private val actionIconView = actionView.findViewById<ImageView>(R.id.action_icon_view)
    private val actionButton = actionView.findViewById<SimpleAdActionButton>(R.id.action_btn)

    private val adLabelContainer = actionView.findViewById<View>(R.id.hashtag_location_ad_label_container)
    private val adLabelHashtagText = actionView.findViewById<View>(R.id.ad_label_hashtag_tv)
    private val adLabelDivider = actionView.findViewById<View>(R.id.ad_hashtag_ad_label_divier)

    /**
     * Running while the row is on screen during muted playback; its start and stop drive the show
     * and show-over events in updateState.
     */
    private var durationCounter: DurationCounter = DurationCounter()
    /**
     * Reused rects that avoid allocating on every updateState; parentRect is filled by
     * FeedDependency.isGlobalVisible.
     */
    private val visibleRect = Rect()
    private val parentRect = Rect()
    /**
     * Last applied values; the update* setters compare against these and touch views only when a
     * value actually changes.
     */
    private var actionType: Int? = null
    private var progress: Int? = null
    private var downloadState: AdDownloadState? = null
    /**
     * Long.MAX_VALUE stands for no configured time; bindData maps any negative model value to it.
     */
    private var showButtonColorTime = Long.MAX_VALUE
    private var hasReportedShow = false
    // 收到非空闲的下载状态后置为false，绑定和释放时重置为true
    private var needsRefresh: Boolean = true
    /**
     * State callbacks update the cached state first, then container visibility; progress callbacks
     * only refresh the percent text before passing on to the base listener.
     */
    private val downloadStateListener = object : AdDownloadStateListener() {
        override fun onStateChanged(state: AdDownloadState) {
            if (needsRefresh && state != AdDownloadState.IDLE && state != AdDownloadState.NOT_SET) {
                needsRefresh = false
            }
            applyDownloadState(state)
            applyVisibilityState(state)
        }

        override fun onDownloadActive(shortInfo: DownloadShortInfo?, percent: Int) {
            applyProgress(percent)
            super.onDownloadActive(shortInfo, percent)

        }

        override fun onDownloadPaused(shortInfo: DownloadShortInfo?, percent: Int) {
            applyProgress(percent)
            super.onDownloadPaused(shortInfo, percent)
        }
    }

    private fun applyDownloadState(state: AdDownloadState?) {
        updateDownloadState(state)
    }

    private fun applyProgress(value: Int?) {
        updateProgress(value)
    }

    private fun applyVisibilityState(state: AdDownloadState?) {
        updateActionVisibility(state)
    }

    /**
     * Scratch array reused for both getLocationInAncestorView calls; index 0 is read right after
     * each call, before the second call overwrites it.
     */
    private val location: IntArray = IntArray(2)

    /**
     * Keys are the codes from mapActionType plus 2 (downloading) and 3 (finished) from
     * updateForDownloadState; only the second icon of each pair is used, and 0 means no icon.
     */
    companion object {
        // 按钮类型 -> (普通图标, 浅色图标)
        private val iconResByActionType = hashMapOf(
                0 to Pair(R.drawable.ad_ic_action_web_normal, R.drawable.ad_ic_action_web_light),
                1 to Pair(R.drawable.ad_ic_action_download_normal, R.drawable.ad_ic_action_download_light),
                2 to Pair(0, 0),
                3 to Pair(0, 0),
                4 to Pair(R.drawable.ad_ic_action_call_normal, R.drawable.ad_ic_action_call_light),
                5 to Pair(R.drawable.ad_ic_action_form_normal, R.drawable.ad_ic_action_form_light),
                6 to Pair(R.drawable.ad_ic_action_counsel_normal, R.drawable.ad_ic_action_counsel_light),
                7 to Pair(R.drawable.ad_ic_action_web_normal, R.drawable.ad_ic_action_web_light),
                9 to Pair(R.drawable.ad_ic_action_download_normal, R.drawable.ad_ic_action_download_normal),
                8 to Pair(0, 0)
        )
    }

    override fun sendLogEvent(area: String, buttonType: String, refer: String, groupId: Int?, itemId: Int?) {
        super.sendLogEvent(area, buttonType, refer, groupId, itemId)
    }


    /**
     * A null value is ignored, so release's null calls leave the views untouched.
     */
    private fun updateProgress(value: Int?) {
        if (value == null) return
        if (this.progress != value) {
            this.progress = value
            updateProgressText()
        }
    }

    private fun updateDownloadState(value: AdDownloadState?) {
        if (value == null) return
        if (this.downloadState != value) {
            this.downloadState = value
            updateForDownloadState()
        }
    }

    /**
     * Reapplies the icon only on change, e.g. going from 1 to 2 when a download starts; code 2 has
     * no icon, and updateForDownloadState hides the icon view in that state.
     */
    private fun updateActionType(value: Int?) {
        if (value == null) return
        if (this.actionType != value) {
            this.actionType = value
            applyIconResource()
        }
    }

    /**
     * An ad passing shouldShowButton always shows the container; otherwise it is hidden only while
     * the download is IDLE or NOT_SET, so an app ad without the guide appears once a download
     * starts.
     */
    private fun updateActionVisibility(state: AdDownloadState?) {
        val accept = if (shouldShowButton) {
            true
        } else if (state == AdDownloadState.IDLE || state == AdDownloadState.NOT_SET) {
            false
        } else {
            true
        }
        val expectedVisibility = if (accept) View.VISIBLE else View.GONE
        // Compares against the current visibility and only posts through AppUtils.runOnUiThread
        // when a change is needed.
        if (expectedVisibility == actionContainer.visibility) return
        AppUtils.runOnUiThread {
            actionContainer.visibility = expectedVisibility
        }
    }

    override fun getView(): View {
        return actionView
    }

    /**
     * A null cell or a cell without an adModel hides the whole view and stops. The text is set
     * before fitRecommendText measures it, and that sizing runs before syncLabelTranslation places
     * the label after the text.
     */
    override fun bindData(c: DockerContext, d: AdFeedCell?) {
        dockerContext = c
        adFeedCell = d
        if (d == null) {
            actionView.visibility = View.GONE
            return
        }
        val model = d?.adInfo?.adModel ?: let {
            actionView.visibility = View.GONE
            return
        }
        showRecommend = AdCellHelper.isVideoAd(d)
        bottomDivider.visibility = if (model.commonCanInteract()) View.VISIBLE else View.GONE

        val showAction = shouldShowButton
        actionContainer.visibility = if (showAction) View.VISIBLE else View.GONE
        actionView.visibility = View.VISIBLE
        actionBtnContainer.visibility = View.VISIBLE
        actionBtnContainer.setViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        // 展示颜色的时机
        showButtonColorTime = model.showButtonColorTime.takeIf { it >= 0 } ?: Long.MAX_VALUE
        recommendTextIcon.visibility = View.VISIBLE
        FrescoHelper.load(recommendTextIcon, arrayListOf(ImageUrlModel(model.recommendIcon)))
        // Falls back to the author name when the recommend text is empty.
        recommendTextView.text = AdCellHelper.getRecommendText(d).takeIf { it.isNotEmpty() }
                ?: AdCellHelper.getAuthorName(model)
        adLabelContainer.visibility = View.VISIBLE
        recommendTextSubContainer.background = c.resources.getDrawable(R.drawable.ad_bg_ad_feed_action_new_recommend_container_left_corner)

        fitRecommendText()

        recommendTextContainer.setOnClickListener(object : FreqLimitClickListener() {
            override fun doClick(v: View) {
                // A true result means the docker's AdClickHandler took the click, so the jump is
                // skipped.
                if (checkCanInteract("feed_ad", "other")) return
                AdJumpHelper.onAdClick(c, JumpConfig(d).apply {
                    eventTag = "feed_ad"
                    refer = "other"
                })
            }
        })

        // Only video ads receive state and progress callbacks; for other ads the progress text and
        // icon keep their bind-time values.
        if (showRecommend) {
            actionButton.downloadStatusListener = downloadStateListener
        }
        actionButton.bindAd(c, d, dependencyCenter, SimpleAdActionButton.ClickLogConfig("feed_ad", downloadRefer = "download_button"))
        val nativeAd = model.isNativeAd
        val isLiveAd = AdCellHelper.isLiveAdCell(d)
        // Clicks on the button are routed through checkCanInteract only for native, video,
        // non-live ads; all other ads clear any interceptor left from a previous bind.
        val interceptor = if (nativeAd && showRecommend && !isLiveAd) {
            object : AdClickInterceptor {
                override fun intercept(tag: String, refer: String): Boolean {
                    return checkCanInteract(tag, refer)
                }
            }
        } else {
            null
        }
        actionButton.clickProxy = interceptor
        // After release, progress is null, so this sets it to 0 and writes the 0% text; on a
        // rebind where it is already 0, nothing changes.
        updateProgress(0)
        progressTextVisibility()
        updateIconVisibility()
        // E.g. a button type of "app" gives 1, which selects the light download icon.
        updateActionType(resolveActionType(model))
        needsRefresh = true
        // Forwards container taps to the button so the whole area goes through the same click,
        // logging and interceptor logic.
        actionContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                actionButton.performClick()
            }
        })

        // Both calls apply color c1; the first only for app-type buttons, the second whenever a
        // docker context exists.
        applyTextColor(model)
        applyTextColorFromContext()

        if (adLabelContainer.visibility == View.VISIBLE) {
            syncLabelTranslation()
        }

    }

    /**
     * The inner return leaves checkCanInteract with the handler's result for code 3; with no
     * context or no handler, the result is false and the click proceeds.
     */
    private fun checkCanInteract(eventTag: String, refer: String): Boolean {
        return dockerContext?.getDockerDependency(AdClickHandler::class.java)?.let {
            return it.handleAdClick(3, eventTag, refer)
        } ?: false
    }

    private fun applyTextColor(model: AdModel) {
        if (mapActionType(model) != 1) {
            return
        }
        actionButton.setTextColor(ContextCompat.getColor(actionButton.context, R.color.c1))
    }

    private fun resolveActionType(model: AdModel): Int {
        val type = mapActionType(model)
        if (type != 1) {
            return type
        }
        return 1
    }

    /**
     * Translates the button type string into the numeric codes used by iconResByActionType; any
     * unknown type gives 0, the web icon pair.
     */
    private fun mapActionType(model: AdModel): Int {
        return when (SimpleAdActionButton.resolveButtonType(model)) {
            "web" -> 7
            "app" -> 1
            "form" -> 5
            "counsel" -> 6
            "action" -> 4
            else -> 0
        }
    }
    private fun updateIconVisibility() {
        actionIconView.visibility = if (hasAdAction()) View.VISIBLE else View.GONE
    }

    /**
     * True whenever the bound cell has an adModel.
     */
    private fun hasAdAction(): Boolean {
        val model = adFeedCell?.adInfo?.adModel
        return model != null
    }

    /**
     * Before the first layout, measuredWidth is 0, so the dimension fallbacks are used. Example:
     * itemWidth 600, label 150, no padding gives 18dp (36px at density 2), and 24dp gives 48px, so
     * the budget is 600-150-36-48 = 366. Text measuring 400 with "..." at 20 is then trimmed to
     * fit 346.
     */
    private fun fitRecommendText() {
        val itemWidth = actionView.context.run {
            val tempWidth = recommendTextContainer.measuredWidth
            if (tempWidth > 0) tempWidth else resources.getDimensionPixelSize(R.dimen.ad_feed_recommend_text_width)
        }
        val actionContainerWidth = run {
            val tempWidth = adLabelContainer.measuredWidth
            if (tempWidth > 0) tempWidth else actionView.context.resources.getDimensionPixelSize(R.dimen.ad_feed_recommend_ad_label_container)
        }
        val horizontalPadding = recommendTextContainer.paddingStart + recommendTextContainer.paddingEnd
        val maxContentCanShowWidth = itemWidth - actionContainerWidth - (if (horizontalPadding <= 0) UIUtils.dip2Px(actionView.context, 9f + 9f).toInt() else horizontalPadding) - UIUtils.dip2Px(actionView.context, 24f + 0)

        val text = recommendTextView.text
        val contentWidth = recommendTextView.paint.measureText(text?.toString() ?: "")
        if (contentWidth > maxContentCanShowWidth) {
            val dotsWidth = recommendTextView.paint.measureText("...")
            val canShowTextMaxWidth = maxContentCanShowWidth - dotsWidth
            var textLength = text.length

            // 从尾部逐个裁掉字符，直到能放下省略号
            var finalText = ""
            // Drops one trailing character per pass until the prefix fits; if even one character
            // is too wide, the loop ends holding the first character, so the result is that
            // character plus "...".
            while (textLength > 0) {
                finalText = text.subSequence(0, textLength).toString()
                val textWidth = recommendTextView.paint.measureText(finalText)
                if (textWidth <= canShowTextMaxWidth) break
                textLength--
            }

            recommendTextView.text = finalText.plus("...")
            recommendTextView.setViewWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
            AppUtils.localTestLog("devtester", "maxContentCanShowWidth = $canShowTextMaxWidth,  text = ${recommendTextView.text}")
        } else {
            // Text that fits gets its exact measured width plus 15px of slack.
            recommendTextView.setViewWidth(contentWidth.toInt() + 15)
        }

    }

    /**
     * Deferred to pre-draw so layout positions and the text Layout exist; the listener removes
     * itself, so it runs once per call. Example: text at x=20, label at x=300, line width 120,
     * marginEnd 8, marginStart 4 gives 20-300+120+8+4 = -148, shifting the label left to sit right
     * after the text.
     */
    private fun syncLabelTranslation() {
        recommendTextView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                recommendTextView.viewTreeObserver.removeOnPreDrawListener(this)
                ViewHelper.getLocationInAncestorView(recommendTextView, actionView, location)
                val recommendX = location[0]
                ViewHelper.getLocationInAncestorView(adLabelContainer, actionView, location)

                val containerX = location[0]
                // With no Layout or no lines yet, the text width counts as 0.
                val recommendTextWidth = recommendTextView.layout?.takeIf { it.lineCount > 0 }?.getLineWidth(0) ?: 0f
                var transX = recommendX - containerX + recommendTextWidth
                transX += if (recommendTextView.layoutParams is ViewGroup.MarginLayoutParams) {
                    (recommendTextView.layoutParams as ViewGroup.MarginLayoutParams).marginEnd.toFloat()
                } else {
                    0f
                }

                transX += if (adLabelContainer.visibility == View.VISIBLE && adLabelContainer.layoutParams is ViewGroup.MarginLayoutParams) {
                    (adLabelContainer.layoutParams as ViewGroup.MarginLayoutParams).marginStart.toFloat()
                } else {
                    0f
                }
                adLabelContainer.translationX = transX
                // Returning true lets the current frame draw.
                return true

            }
        })
    }

    override fun seekTo(position: Long) {
    }

    override fun bindVideoView(videoView: SupVideoView) {
    }

    override fun setMuted(muted: Boolean) {
    }

    /**
     * Only muted playback with the row actually on screen counts as visible. The muted-and-paused
     * case returns early without touching the counter.
     */
    override fun updateState(playing: Boolean, muted: Boolean) {
        val model = adFeedCell?.adInfo?.adModel ?: return
        if (muted && !playing) return
        val visible = playing && muted && actionView.visibility == View.VISIBLE &&
                actionView.getGlobalVisibleRect(visibleRect, Point()) && visibleRect.height() > 0
        // actionVisible is false when the bottom bar is visible and this view's top is at or below
        // the bar's top (the bar covers it).
        val actionVisible = visible && !(dockerContext?.getDockerDependency(FeedDependency::class.java)?.let {
            it.isBottomBarVisible() && it.isGlobalVisible(parentRect) && visibleRect.top >= parentRect.top
        } ?: false)
        // Start and stop are paired on counter state, so each show event gets at most one
        // show-over event with its duration.
        if (actionVisible && !durationCounter.isCountingDuration()) {
            durationCounter.startCount()
            AdEventReporter.logOtherShowWithRefer(model, "feed_ad", "other", null as JSONObject?)
        }
        if (!actionVisible && durationCounter.isCountingDuration()) {
            val duration = durationCounter.stopCount()
            AdEventReporter.logOtherShowOver(model, "feed_ad", "other", null, duration)
        }
        if (actionVisible && !showRecommend && !hasReportedShow) {
            // The flag is set only when a positive show time was configured.
            if (showButtonColorTime > 0 && showButtonColorTime != Long.MAX_VALUE) {
                hasReportedShow = true
            }

        }
    }

    /**
     * True when the download guide is on or the cell is not an app ad.
     */
    private val shouldShowButton: Boolean
        get() = AdViewHelper.shouldShowDownloadGuide() || !AdCellHelper.isAppAd(adFeedCell)

    /**
     * Maps download-state groups to progress-text and icon visibility and to action codes 2, 1 and
     * 3; any other state changes nothing.
     */
    private fun updateForDownloadState() {
        val state = downloadState
        if (state != null) {
            when (state) {
                AdDownloadState.START, AdDownloadState.ACTIVE, AdDownloadState.PAUSE, AdDownloadState.FAILED -> {
                    actionProgressText.visibility = View.VISIBLE
                    actionIconView.visibility = View.GONE
                    updateActionType(2)
                    trackShowState(false)
                }
                AdDownloadState.IDLE, AdDownloadState.NOT_SET -> {
                    actionProgressText.visibility = View.GONE
                    actionIconView.visibility = if (hasAdAction()) View.VISIBLE else View.GONE
                    updateActionType(1)
                    trackShowState(true)
                }
                AdDownloadState.FINISH, AdDownloadState.INSTALLED -> {
                    actionProgressText.visibility = View.GONE
                    actionIconView.visibility = View.GONE
                    updateActionType(3)
                    trackShowState(false)
                }
                else -> {
                }
            }
        }
    }

    private fun trackShowState(showButton: Boolean) {
        val model = adFeedCell?.adInfo?.adModel ?: return
        val expectedType = mapActionType(model)
    }

    /**
     * Needs both a bound context and a progress value; the format string receives the integer
     * percent.
     */
    private fun updateProgressText() {
        val ctx = dockerContext ?: return
        val value = progress ?: return
        actionProgressText.text = String.format(ctx.getString(R.string.ad_action_button_new_download_progress), value)
    }

    private fun progressTextVisibility() {
        actionProgressText.visibility = View.GONE
    }

    /**
     * updateState(true, false) counts as not visible, so a running counter is stopped and its
     * show-over reported before adFeedCell is cleared. The null update* calls return at once;
     * clearing the fields directly makes the next bind's updateActionType see a change and reapply
     * the icon.
     */
    override fun release() {
        updateState(true, false)
        actionButton.reset()
        actionButton.downloadStatusListener = null
        downloadStateListener.resetState()
        needsRefresh = true
        updateActionType(null)
        updateDownloadState(null)
        updateProgress(null)
        actionType = null
        downloadState = null
        progress = null
        showButtonColorTime = Long.MAX_VALUE
        dockerContext = null
        adFeedCell = null
        showRecommend = false
        hasReportedShow = false
    }

    /**
     * Uses the light icon; a 0 entry or an unmapped code leaves the current image in place.
     */
    private fun applyIconResource() {
        actionType?.let {
            iconResByActionType[it]?.second?.takeIf { it != 0 }?.let {
                actionIconView.setImageResource(it)
            }
        }
    }

    private fun applyTextColorFromContext() {
        dockerContext?.let {
            actionButton.setTextColor(ContextCompat.getColor(it, R.color.c1))
        }
    }

}
