/*
 * Shows a short-play ad built from a template view and wires its video player, action button and
 * long-press double-speed gesture into this layout. bindAd creates the template and mounts its
 * view in adContainer. When the template reports a load, bindVideoViews takes the player and cover
 * views from it and builds a ShortPlayAdController. Playback calls from both implemented ad
 * interfaces go through togglePlayback, pausePlayback and releasePlayback, which do nothing until
 * that controller exists. Visibility changes drive show and show-over logging timed by
 * durationCounter, and the dislike dialog logs the choice, dismisses the cell through adDepend and
 * posts a report in the background.
 */
package com.evsaria.android.superb.m_ad.short_play.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.module.i_lynx.ILynxAdShortPlayView
import com.evsaria.android.module.i_lynx.ILynxService
import com.evsaria.android.module.i_lynx.LynxDownloadLogParams
import com.evsaria.android.module.i_lynx.LynxShortPlayView
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.superb.i_ad.short_play.IShortPlayAdDepend
import com.evsaria.android.superb.i_ad.short_play.IShortPlayAdView
import com.evsaria.android.superb.m_ad.AdApiUrls
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.DislikeOptionManager
import com.evsaria.android.superb.m_ad.util.AdEventReporter
import com.evsaria.android.superb.m_ad.util.AdNetworkHelper
import com.evsaria.android.superb.m_ad.view.AdImmersiveLongPressDialog
import com.evsaria.android.uikit.IPressLongCallback
import com.evsaria.android.uikit.LongPressFrameLayout
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.utils.ActivityStackManager
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.applog.DurationCounter
import com.evsaria.android.utils.log.Logger
import com.evsaria.superb.m_feedui_common.widget.OptionFragment
import com.evsaria.superb.video.videoview.CommonVideoView

import org.json.JSONObject

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.JvmOverloads

class ShortPlayDrawView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), WeakHandler.IHandler, ILynxAdShortPlayView, IShortPlayAdView {

    /**
     * Resolved lazily, so the service lookup first happens in bindAd when the template is created.
     */
    private val lynxService: ILynxService by lazy { ServiceManager.getService(ILynxService::class.java) }

    private var adModel: AdModel? = null
    private var adDepend: IShortPlayAdDepend? = null
    /**
     * Guards bindVideoViews so that player, controller and long-press setup happen once per
     * template; bindAd sets it back to false so the next template's views are picked up.
     */
    private var viewsBound: Boolean = false
    private var videoView: CommonVideoView? = null
    private var actionButton: ShortPlaySimpleAdActionButton? = null
    private var videoController: ShortPlayAdController? = null
    private var lynxTemplate: LynxShortPlayView? = null

    private val adDislikeList: DislikeOptionManager by lazy { DislikeOptionManager.createOptions() }
    private var pendingReport: JSONObject? = null
    /**
     * compareAndSet lets adDepend.onAdShow fire at most once for this view instance, however often
     * visibility returns; nothing resets it, bindAd included.
     */
    private val adShowReported = AtomicBoolean(false)
    /**
     * Installed on longPressRoot only after a player has been bound, so long presses before that
     * have no speed effect.
     */
    private val longPressCallback: IPressLongCallback by lazy {
        object : IPressLongCallback {
            override fun onLongPress() {
                applyDoubleSpeed()
            }

            override fun onLongPressCancel() {
                restoreNormalSpeed()
            }
        }
    }

    private val longPressRoot: LongPressFrameLayout
    private val adContainer: ViewGroup
    private val speedToast: View
    private val leftSpeedIcon: View
    private val rightSpeedIcon: View
    /**
     * The two icon animators run over opposite alpha ranges, so the icons pulse out of phase: each
     * goes between 0.4 and 0.8 in 200 ms and reverses forever, so one bright-and-dim cycle takes
     * 400 ms.
     */
    private val rightIconAnimator: ObjectAnimator
    private val leftIconAnimator: ObjectAnimator
    private val speedAnimatorSet: AnimatorSet

    private val durationCounter = DurationCounter()

    init {
        // Inflated with attachToRoot false and then added explicitly, so root is the inflated view
        // itself and its children can be looked up from it.
        val root = LayoutInflater.from(context).inflate(R.layout.ad_lynx_short_play_draw_view, this, false)
        addView(root)
        longPressRoot = root.findViewById(R.id.ad_short_play_draw_root)
        adContainer = root.findViewById(R.id.ad_lynx_short_play_draw_container)
        speedToast = root.findViewById(R.id.ad_lynx_speed_toast)
        leftSpeedIcon = root.findViewById(R.id.ad_lynx_speed_left_icon)
        rightSpeedIcon = root.findViewById(R.id.ad_lynx_speed_right_icon)

        rightIconAnimator = ObjectAnimator.ofFloat(rightSpeedIcon, "alpha", 0.4f, 0.8f).apply {
            duration = 200L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }

        leftIconAnimator = ObjectAnimator.ofFloat(leftSpeedIcon, "alpha", 0.8f, 0.4f).apply {
            duration = 200L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }

        speedAnimatorSet = AnimatorSet().apply {
            playTogether(rightIconAnimator, leftIconAnimator)
        }
        // The set is started and then paused at once, because Animator.pause ignores an animator
        // that has not started; after this, applyDoubleSpeed and restoreNormalSpeed only toggle
        // resume and pause.
        speedAnimatorSet.start()
        speedAnimatorSet.pause()
    }

    /**
     * Call before any playback or logging method, since they all return early while adModel or
     * videoController is null.
     */
    fun bindAd(adModel: AdModel, depend: IShortPlayAdDepend) {
        this.adModel = adModel
        this.adDepend = depend
        lynxTemplate = lynxService.createShortPlayImmersiveTemplate(context, getLynxUrl())
        lynxTemplate?.bindView(adModel, this)
        val templateView = lynxTemplate?.getView()
        adContainer.removeAllViews()
        adContainer.addView(templateView)
        // Video views are bound later, once the template reports a load through onLoadSuccess or
        // onDynamicComponentLoad.
        viewsBound = false
    }

    private fun getLynxUrl(): String {
        val defaultUrl = "https://templates.example/lynx/live_video_ad/template.js"
        // The setting is cast with as, so a stored value that is not a String throws
        // ClassCastException here.
        return SettingService.getInstance().getValue("middle_ad_insert_live_video_lynx_url", defaultUrl, "bds_lite_ad_settings") as String
    }

    override fun onLoadFailed() {}

    override fun getView(): View = this

    override fun play() {
        togglePlayback()
    }

    /**
     * Releases the template first, then the video through the controller if one was built.
     */
    override fun release() {
        lynxTemplate?.release()
        releasePlayback()
    }

    override fun pause() {
        pausePlayback()
    }

    /**
     * Both load callbacks lead to the same binding; viewsBound makes whichever arrives second
     * return at once.
     */
    override fun onDynamicComponentLoad() {
        bindVideoViews()
    }

    override fun onLoadSuccess() {
        bindVideoViews()
    }

    /**
     * Returns without setting viewsBound when the model, template or a CommonVideoView player is
     * missing, so a later load callback can try again.
     */
    private fun bindVideoViews() {
        val model = adModel ?: return
        val template = lynxTemplate ?: return
        if (viewsBound) return

        // The safe cast leaves videoView null for any other player type, which skips the whole
        // binding block.
        videoView = template.getPlayerView() as? CommonVideoView
        videoView?.let { player ->
            actionButton = template.getCoverView() as? ShortPlaySimpleAdActionButton
            actionButton?.bindAd(context, model, getLogTag(), "button")
            // Starts with the speed toast hidden, matching the normal speed set below.
            speedToast.visibility = View.GONE

            if (player != null) {
                videoController = ShortPlayAdController(context, player)
                val videoModel = AdModel.getVideoModel(model)
                // The template is the progress listener, so controller progress reaches the
                // template view.
                videoController?.bindAd(getLogTag(), model, videoModel, adDepend = adDepend, progressListener = template)

                // The play speed is reset to 1.0, so a bound player always starts at normal speed.
                player.setPlaySpeed(1.0f)
                longPressRoot.setLongPressCallback(longPressCallback)
            } else {
                longPressRoot.setLongPressCallback(null)
            }

            viewsBound = true
        }
    }

    override fun enterRoom() {
        val model = adModel
        val context = context
        AdCellHelper.openLiveRoom(context, model)
    }

    /**
     * Logs only while an ad is bound; calls before bindAd are dropped.
     */
    override fun onEventLog(label: String, tag: String, refer: String) {
        adModel?.let { model ->
            AdEventReporter.logEventV3(model, tag, label, refer)
            AppUtils.localTestLog("ShortPlayAdService", "onEventLog label = $label, tag=$tag, refer=$refer")
        }
    }

    override fun click(tag: String, refer: String) {
        adModel?.let { model ->
            trackAdClick(tag, refer, model)
            AppUtils.localTestLog("ShortPlayAdService", "click tag=$tag, refer=$refer")
        }
    }

    private fun trackAdClick(label: String, refer: String, adModel: AdModel) {
        val context = context
        AdCellHelper.openLiveRoom(context, adModel, false, label, refer)
    }

    /**
     * Handles the message with what 10001 by applying the same speed-up as a long press.
     */
    override fun handleMsg(msg: Message?) {
        if (msg?.what == 10001) {
            applyDoubleSpeed()
        }
    }

    override fun startVideo() {
        togglePlayback()
    }

    override fun pauseVideo() {
        pausePlayback()
    }

    override fun releaseVideo() {
        releasePlayback()
    }

    override fun clickDislike() {
        openDislikeDialog()
    }

    override fun download(refer: String, buttonType: String, logParams: LynxDownloadLogParams?) {
    }

    override fun replayVideo() {}

    /**
     * durationCounter makes repeated calls idempotent; for example, visible, visible, hidden
     * produces one show log and one show-over log carrying the measured duration.
     */
    override fun onItemVisibleChanged(isVisible: Boolean) {
        val currentAd = adModel ?: return
        if (isVisible) {
            if (durationCounter.isCountingDuration()) {
                return
            }
            durationCounter.startCount()
            AdEventReporter.logOtherShowWithRefer(currentAd, getLogTag(), "", null)
            if (adShowReported.compareAndSet(false, true)) {
                adDepend?.onAdShow()
            }
        } else {
            if (!durationCounter.isCountingDuration()) {
                return
            }
            val duration = durationCounter.stopCount()
            AdEventReporter.logOtherShowOver(currentAd, getLogTag(), "", duration, null, null)
        }
    }

    override fun showDislikeDialog() {
        clickDislike()
    }

    /**
     * Needs both the model and adDepend; without either, no dialog is shown.
     */
    private fun openDislikeDialog() {
        val model = adModel ?: return
        val dataProvider = adDepend ?: return
        val options = adDislikeList.buildOptions(model.reportWords)
        val listener = object : OptionFragment.OnOptionSelectedListener {
            override fun onOptionSelected(confirmed: Boolean, mainOption: Int, extraOption: Int) {
                // Cancelled selections and invalid main indices end here with no logging.
                if (!confirmed) return
                if (!adDislikeList.isValidIndex(mainOption)) {
                    return
                }
                // The network is checked before logging, so an offline choice leaves the cell in
                // place and shows only the poor-network toast.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastManager.showSystemToast(context, R.string.error_poor_network_condition)
                    return
                }
                val mainOptionText = adDislikeList.getOption(mainOption)?.name
                // getOrNull yields null for an out-of-range extra index, and the logging below
                // then falls back to the main option's text.
                val extraOptionText = options[mainOption].extraOptionList?.getOrNull(extraOption)

                when (mainOptionText) {
                    DislikeOptionManager.getNotInterestedText(),
                    DislikeOptionManager.getDuplicatedText(),
                    DislikeOptionManager.getPoorQualityText() -> {
                        AdEventReporter.logFilterWords(
                            model,
                            getLogTag(),
                            "dislike",
                            extraOptionText ?: mainOptionText
                        )
                        ToastManager.showSystemToast(context, R.string.ad_dislike_confirm_toast)
                    }
                    DislikeOptionManager.getReportText() -> {
                        AdEventReporter.logFilterWords(
                            model,
                            getLogTag(),
                            "report",
                            extraOptionText ?: mainOptionText
                        )
                        ToastManager.showSystemToast(context, R.string.ad_report_confirm_toast)
                    }
                    // The why-ad option returns before the cell is dismissed or any report is
                    // sent.
                    DislikeOptionManager.getWhyAdText() -> return
                    else -> {
                        Logger.w(TAG, "unknown mainOption: $mainOptionText")
                        return
                    }
                }

                // Order: the report body is built from the chosen texts, the cell is dismissed,
                // and then the POST is committed as a background task.
                pendingReport = buildReportJson(model, mainOptionText, extraOptionText)
                dataProvider.dismissCell()

                pendingReport?.let { reportBody ->
                    CancelableTaskManager.inst().commit(Runnable {
                        AdNetworkHelper.postJson(AdApiUrls.dislikeUrl, reportBody)
                    })
                }
            }
        }

        // Falls back to the top activity when this view's context is not an Activity; with neither
        // available, no dialog appears.
        var activity = context as? Activity
        if (activity == null) {
            activity = ActivityStackManager.getValidTopActivity()
        }
        if (activity != null) {
            AdImmersiveLongPressDialog(activity, options, listener).show()
        }
        pendingReport = null
    }

    /**
     * dislike_id is added only for the report option, taken from the first report word whose name
     * equals the extra option text, and is an empty string when none matches.
     */
    private fun buildReportJson(adModel: AdModel, mainOptionText: String?, extraOptionText: String?): JSONObject {
        return JSONObject().apply {
            put("creative_id", adModel.id)
            put("log_extra", adModel.logExtra ?: "")
            if (mainOptionText == DislikeOptionManager.getReportText()) {
                val dislikeId = adModel.reportWords?.firstOrNull { it.name != null && it.name == extraOptionText }?.id ?: ""
                put("dislike_id", dislikeId)
            }
        }
    }

    private fun togglePlayback() {
        // Does nothing until bindVideoViews has built a controller.
        val controller = videoController ?: return
        // A finished video is restarted through playDelayed(0), and any other state goes
        // through resume().
        if (controller.isCompleted()) {
            controller.playDelayed(0)
            return
        }
        controller.resume()
    }

    private fun pausePlayback() {
        val controller = videoController ?: return
        controller.pause()
    }

    private fun releasePlayback() {
        val controller = videoController ?: return
        controller.releaseVideo()
    }

    /**
     * Speeds up only a playing video that is not already at 2.0; the toast and icon animation
     * start before the speed change.
     */
    private fun applyDoubleSpeed() {
        val player = videoView ?: return
        // 3 is the playing state
        if (player.getPlayState() != 3) {
            AppUtils.localTestLog(TAG, "视频未在播放中，不可以设置倍速")
            return
        }
        if (player.getVideoSpeed() == 2.0f) {
            AppUtils.localTestLog(TAG, "视频已是2倍速播放")
            return
        }
        speedToast.visibility = View.VISIBLE
        speedAnimatorSet.resume()
        AppUtils.localTestLog(TAG, "视频设置倍速成功")
        player.setPlaySpeed(2.0f)
    }

    /**
     * Runs unconditionally on long-press cancel, hiding the toast and setting speed 1.0 even if no
     * speed-up happened.
     */
    private fun restoreNormalSpeed() {
        val player = videoView ?: return
        AppUtils.localTestLog(TAG, "视频取消倍速成功")
        speedToast.visibility = View.GONE
        speedAnimatorSet.pause()
        player.setPlaySpeed(1.0f)
    }

    private fun getLogTag(): String {
        // Every log call in this view uses this same tag.
        return "videodetail_ad"
    }

    companion object {
        private val TAG = "ShortPlayDrawView"
    }
}
