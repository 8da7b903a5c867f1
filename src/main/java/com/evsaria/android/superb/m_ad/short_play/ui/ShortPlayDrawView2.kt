/*
 * Hosts an immersive short-play ad that is drawn by a Lynx template and wires that template to a
 * native video controller, click and jump handling, event logging and a dislike dialog. bind must
 * run first: it stores the ad and its host callbacks, creates the template from a settings URL and
 * puts its view into the container. The template's load callbacks then attach the player view and
 * action button to a ShortPlayAdController, once per bind. Playback requests from the host and
 * from the template go through the same private helpers that act on that controller, and do
 * nothing before it exists. Visibility changes drive show and show-over logging, timed by a
 * duration counter.
 */
package com.evsaria.android.superb.m_ad.short_play.ui

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.module.i_lynx.ILynxAdShortPlayView
import com.evsaria.android.module.i_lynx.ILynxService
import com.evsaria.android.module.i_lynx.LynxDownloadLogParams
import com.evsaria.android.module.i_lynx.LynxShortPlayView
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.superb.i_ad.short_play.IShortPlayAdDepend
import com.evsaria.android.superb.i_ad.short_play.IShortPlayAdView
import com.evsaria.android.superb.i_ad.short_play.ShortPlayAdConfig
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.AdApiUrls
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdEventReporter
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.superb.m_ad.util.AdNetworkHelper
import com.evsaria.android.superb.m_ad.util.DislikeOptionManager
import com.evsaria.android.superb.m_ad.view.AdImmersiveLongPressDialog
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.utils.ActivityStackManager
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.applog.DurationCounter
import com.evsaria.android.utils.log.Logger
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.m_feedui_common.widget.OptionFragment
import com.evsaria.superb.video.videoview.CommonVideoView
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Serves two roles: the host drives it through IShortPlayAdView, and the Lynx template calls back
 * into it through ILynxAdShortPlayView.
 */
class ShortPlayDrawView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ILynxAdShortPlayView, IShortPlayAdView {

    companion object {
        /**
         * Checked at the top of every method through PatchProxy.proxy; when the returned result
         * reports isSupported, the method returns early, using that result as its return value
         * where it has one.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Used only in the warning logged for an unknown dislike option.
         */
        private const val TAG = "ShortPlayDrawView"
    }

    /**
     * Fetched on first use; bind is the only caller, where it creates the template.
     */
    private val lynxService by lazy {
        ServiceManager.getService(ILynxService::class.java)
    }

    /**
     * Supplies both the dialog option list and the index checks and option lookups used when an
     * option is picked.
     */
    private val adDislikeList by lazy {
        DislikeOptionManager.createOptions()
    }
    /**
     * Both views come from the inflated layout; the template view is swapped in and out of
     * container only.
     */
    private val rootView: View
    private val container: ViewGroup
    private var adModel: AdModel? = null
    /**
     * Never reset, not even by bind, so depend.onAdShow fires at most once in this view's
     * lifetime.
     */
    private var adShown: AtomicBoolean = AtomicBoolean(false)

    private var videoView: CommonVideoView? = null
    private var actionButton: ShortPlaySimpleAdActionButton? = null
    private var depend: IShortPlayAdDepend? = null

    /**
     * Stays null until bindLynxViews finds a CommonVideoView in the template, so every playback
     * helper is a no-op before then.
     */
    private var videoController: ShortPlayAdController? = null
    /**
     * Its isCountingDuration flag keeps show and show-over logs paired.
     */
    private val durationCounter: DurationCounter = DurationCounter()
    private var lynxTemplate: LynxShortPlayView? = null

    /**
     * Cleared by bind and set once the controller is wired, so the two template load callbacks
     * bind at most once per bind.
     */
    private var isBound: Boolean = false

    /**
     * Set by the dislike listener just before the report is posted; cleared when the dialog is
     * shown.
     */
    private var extraJson: JSONObject? = null

    init {
        // Inflated with attachToRoot false and then added by hand, so the root becomes a child of
        // this FrameLayout.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.ad_lynx_short_play_draw_view, this, false)
        addView(view)
        rootView = view.findViewById(R.id.ad_short_play_draw_root)
        container = view.findViewById(R.id.ad_lynx_short_play_draw_container)

    }

    /**
     * Each call builds a new template for the given ad; controller wiring waits for
     * onDynamicComponentLoad or onLoadSuccess.
     */
    fun bind(adModel: AdModel, depend: IShortPlayAdDepend) {
        if (PatchProxy.proxy(arrayOf(adModel, depend), this, changeQuickRedirect, false, 26238).isSupported) {
            return
        }
        this.adModel = adModel
        this.depend = depend
        this.lynxTemplate = lynxService.createShortPlayImmersiveTemplate(context, getLynxUrl())
        this.lynxTemplate?.bindView(adModel, this)
        val view = lynxTemplate?.getView()
        // Drops any earlier template view, so a rebind shows only the new template.
        container.removeAllViews()
        container.addView(view)
        // Lets the next load callback wire the new template even if an earlier one was already
        // bound.
        this.isBound = false
    }

    private fun getLynxUrl(): String {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26255)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        // Reads the template URL from the settings key in the named settings group, falling back
        // to the built-in default when the key is absent.
        return SettingService.getInstance().getValue(
            ShortPlayAdConfig.middleAdLynxUrlKey,
            "https://templates.example/lynx/short_play_ad/template.js",
            "bds_lite_ad_settings"
        )
    }

    /**
     * Builds the JSON body posted to the dislike endpoint: creative id, log_extra (empty string if
     * null) and, for report choices only, dislike_id.
     */
    private fun buildLogExtra(
        adModel: AdModel,
        adapterTag: String?,
        reportWords: String?
    ): JSONObject {
        val proxyResult = PatchProxy.proxy(arrayOf(adModel, adapterTag, reportWords), this, changeQuickRedirect, false, 26235)
        if (proxyResult.isSupported) {
            return proxyResult.result as JSONObject
        }
        val logExtra = JSONObject()
        logExtra.put("creative_id", adModel.id)
        logExtra.put("log_extra", adModel.logExtra ?: "")
        // dislike_id is added only when the chosen main option is the report option; other options
        // send just the two base fields.
        if (adapterTag == DislikeOptionManager.getReportText()) {
            var dislikeIds = ""
            // Looks up the id of the first report word whose name equals the chosen sub-option.
            // With words [{id "7", name "Spam"}] and "Spam" chosen, dislike_id is "7". With no
            // match, or a matching word with a null id, it stays "".
            adModel.reportWords?.let { list ->
                for (word in list) {
                    if (word.name != null && word.name == reportWords) {
                        dislikeIds = word.id ?: dislikeIds
                        break
                    }
                }
            }
            logExtra.put("dislike_id", dislikeIds)
        }
        return logExtra
    }

    /**
     * The host adds this view directly; the template view lives inside it.
     */
    override fun getView(): View {
        return this
    }

    override fun play() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26229).isSupported) {
            return
        }
        playVideo()
    }

    override fun release() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26239).isSupported) {
            return
        }
        lynxTemplate?.play()
        // Shares releasePlayer with releaseVideo, so host and template release act on the same
        // controller.
        releasePlayer()
    }

    override fun pause() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26232).isSupported) {
            return
        }
        pausePlayback()
    }

    /**
     * This and onLoadSuccess both try the binding; isBound makes the second call a no-op.
     */
    override fun onDynamicComponentLoad() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26257).isSupported) {
            return
        }
        bindLynxViews()
    }

    override fun onLoadSuccess() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26256).isSupported) {
            return
        }
        bindLynxViews()
    }

    /**
     * Needs a bound ad and a template and runs only once per bind.
     */
    private fun bindLynxViews() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26226).isSupported) {
            return
        }
        val adModel = adModel ?: return
        val lynxTemplate = lynxTemplate ?: return
        if (isBound) {
            return
        }
        // If the template's player view is not a CommonVideoView, nothing is wired and isBound
        // stays false, so a later load callback can try again.
        videoView = lynxTemplate.getPlayerView() as? CommonVideoView
        if (videoView != null) {
            // The cover view counts as the action button only when it is a
            // ShortPlaySimpleAdActionButton; otherwise actionButton is null and the controller
            // still gets bound.
            actionButton = lynxTemplate.getCoverView() as? ShortPlaySimpleAdActionButton
            actionButton?.bindAd(context, adModel, logTag, "button")
            videoView?.let { videoView ->
                videoController = ShortPlayAdController(context, videoView).apply {
                    bindAd(
                        logTag,
                        adModel,
                        AdModel.getVideoModel(adModel),
                        null,
                        this@ShortPlayDrawView2.depend,
                        lynxTemplate
                    )
                }
            }
            isBound = true
        }
    }



    // 用户点击
    override fun click(tag: String, refer: String) {
        // Clicks first go to AdCellHelper; only if it does not handle them does AdJumpHelper open
        // the ad.
        if (PatchProxy.proxy(arrayOf(tag, refer), this, changeQuickRedirect, false, 26244).isSupported) {
            return
        }
        adModel?.let { model ->
            val handled = AdCellHelper.handleModelClick(
                adModel,
                this,
                tag,
                refer,
                actionButton,
            )
            // Video is paused only when the click led somewhere: either the helper handled it or
            // the jump reported success. A failed jump leaves playback running.
            if (!handled) {
                val result = AdJumpHelper.instance.jumpToAd(context, model, tag, refer)
                if (result.isSuccess()) {
                    stopVideoIfPlaying()
                }
            } else {
                stopVideoIfPlaying()
            }
            AppUtils.localTestLog("ShortPlayAdService", "click tag=$tag, refer=$refer")
        }
    }

    private fun stopVideoIfPlaying() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26231).isSupported) {
            return
        }
        // Pauses only an active session, so clicks on a paused or finished video do not change its
        // state.
        videoController?.takeIf { it.isPlaybackActive() }?.pause()
    }

    override fun onEventLog(label: String, tag: String, refer: String) {
        if (PatchProxy.proxy(arrayOf(label, tag, refer), this, changeQuickRedirect, false, 26249).isSupported) {
            return
        }
        // Events reported before bind are dropped, because there is no ad model yet.
        adModel?.let {
            AdEventReporter.instance.logEventV3(it, tag, label, refer)
            AppUtils.localTestLog(
                "ShortPlayAdService",
                "onEventLog label = $label, tag=$tag, refer=$refer"
            )
        }
    }

    override fun startVideo() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26248).isSupported) {
            return
        }
        // Same path as the host's play(): a finished video restarts, otherwise it resumes.
        playVideo()
    }

    override fun pauseVideo() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26228).isSupported) {
            return
        }
        pausePlayback()
    }


    override fun replayVideo() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26247).isSupported) {
            return
        }
        // Always restarts from the beginning, unlike startVideo, which resumes unless the video
        // has finished.
        replayFromStart()
    }

    override fun releaseVideo() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26250).isSupported) {
            return
        }
        releasePlayer()
    }


    override fun clickDislike() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26233).isSupported) {
            return
        }
        showDislikeOptions()
    }

    /**
     * Both entry points end in showDislikeOptions.
     */
    override fun showDislikeDialog() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26251).isSupported) {
            return
        }
        clickDislike()
    }

    override fun download(
        refer: String, buttonType: String, logParams: LynxDownloadLogParams?
    ) {
        if (PatchProxy.proxy(arrayOf(refer, buttonType, logParams), this, changeQuickRedirect, false, 26242).isSupported) {
            return
        }
    }

    override fun enterRoom() {
    }

    override fun onItemVisibleChanged(visible: Boolean) {
        if (PatchProxy.proxy(arrayOf(visible), this, changeQuickRedirect, false, 26245).isSupported) {
            return
        }
        // Before bind, visibility changes are ignored and no timing starts.
        val targetModel = adModel ?: return
        if (visible) {
            // Repeated visible calls do not restart the timer or log a second show.
            if (durationCounter.isCountingDuration) {
                return
            }
            durationCounter.startCount()
            AdEventReporter.instance.logOtherShow(
                targetModel,
                logTag,
                "",
                null as IDockerData<*>?
            )
            if (!adShown.get()) {
                depend?.onAdShow()
                adShown.set(true)
            }
        } else {
            // Hidden without a running count (e.g. hidden twice) logs nothing, so each show-over
            // pairs with one show.
            if (!durationCounter.isCountingDuration) {
                return
            }
            // The stopped duration is sent with the show-over event.
            val duration = durationCounter.stopCount()
            AdEventReporter.instance.logOtherShowOver(
                targetModel, logTag, "", duration,
                null as JSONObject?, null as IDockerData<*>?
            )
        }
    }

    override fun onLoadFailed() {
    }

    /**
     * 长按菜单
     */
    private fun showDislikeOptions() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26227).isSupported) {
            return
        }
        // The dialog needs both the ad and the host callbacks; without either, nothing is shown.
        val model = adModel ?: return
        val dependency = depend ?: return
        // Options are built from the ad's report words; the listener indexes this same list by
        // group.
        val options = adDislikeList.buildOptions(model.reportWords)
        val listener = object : OptionFragment.OnOptionSelectedListener {
            override fun onOptionSelected(confirm: Boolean, group: Int, position: Int) {
                if (PatchProxy.proxy(arrayOf(confirm, group, position), this, changeQuickRedirect, false, 26223).isSupported) {
                    return
                }
                // Cancelled picks and group indexes the manager rejects end the flow with no log
                // or request.
                if (!confirm || !adDislikeList.isValidIndex(group)) {
                    return
                }
                // Without a network, only a toast is shown; the cell stays and nothing is logged
                // or posted.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastManager.showSystemToast(context, R.string.error_poor_network_condition)
                    return
                }
                val dislikeOption = adDislikeList.getOption(group)
                val option = options[group]
                val adapterTag = dislikeOption?.name
                // getOrNull yields null for a position outside the sub-option list; the log then
                // falls back to the main option name.
                val reportWords = option.extraOptionList?.getOrNull(position)
                when (adapterTag) {
                    DislikeOptionManager.getNotInterestedText(), DislikeOptionManager.getDuplicatedText(), DislikeOptionManager.getPoorQualityText() -> {
                        AdEventReporter.instance.logFilterWords(
                            model,
                            logTag,
                            "dislike",
                            reportWords ?: adapterTag
                        )
                        ToastManager.showSystemToast(context, R.string.ad_dislike_confirm_toast)
                    }

                    DislikeOptionManager.getReportText() -> {
                        AdEventReporter.instance.logFilterWords(
                            model,
                            logTag,
                            "report",
                            reportWords ?: adapterTag
                        )
                        ToastManager.showSystemToast(context, R.string.ad_report_confirm_toast)
                    }

                    // Choosing the why-ad option and unknown options stop here, so the cell is not
                    // dismissed and no request is sent.
                    DislikeOptionManager.getWhyAdText() -> {
                        return
                    }
                    else -> {
                        Logger.w(TAG, "unknown mainOption: $adapterTag")
                        return
                    }
                }
                // Reached only for dislike or report choices; the extra is built after the log and
                // toast.
                extraJson = buildLogExtra(
                    model,
                    adapterTag,
                    reportWords
                )
                // The cell is dismissed at once, before the background request is sent.
                dependency.dismissCell()
                extraJson?.let { json ->
                    CancelableTaskManager.inst().commit(Runnable {
                        AdNetworkHelper.instance.postJson(
                            AdApiUrls.DISLIKE_URL,
                            json
                        )
                    })
                }
            }
        }
        // Falls back to the top activity when this view's context is not an Activity; if neither
        // exists, no dialog is shown.
        val activity = (context as? Activity) ?: ActivityStackManager.getValidTopActivity()
        activity?.let {
            AdImmersiveLongPressDialog(it, options, listener).show()
        }
        // Runs right after show(), before any option is picked; the listener sets the field again
        // when a choice is confirmed.
        extraJson = null
    }

    private fun playVideo() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26230).isSupported) {
            return
        }
        val controller = videoController
        // A finished video is started anew through playDelayed(0).
        // Otherwise the current session is resumed. With no controller, nothing happens.
        if (controller?.isCompleted() == true) {
            controller.playDelayed(0L)
        } else {
            controller?.resume()
        }
    }

    private fun pausePlayback() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26243).isSupported) {
            return
        }
        // Pauses without checking state, unlike stopVideoIfPlaying, which pauses only an active
        // session.
        videoController?.pause()
    }

    private fun releasePlayer() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26252).isSupported) {
            return
        }
        // Reached from both the host's release() and the template's releaseVideo().
        videoController?.releaseVideo()
    }


    private fun replayFromStart() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26240).isSupported) {
            return
        }
        // A zero delay restarts at once, the same call playVideo uses for a finished video.
        videoController?.playDelayed(0L)
    }

    /**
     * Passed as the tag for every event, the action button and the controller, so all logs from
     * this view share one tag.
     */
    private val logTag
        get() = "videodetail_ad"
}
