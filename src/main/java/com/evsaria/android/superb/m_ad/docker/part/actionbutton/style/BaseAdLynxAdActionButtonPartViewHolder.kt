/*
 * Drives the action button of an ad cell in a feed: it binds the ad, follows app-download progress
 * through download callbacks, and routes button clicks by area and button type. bindData resets
 * state and, for an "app" ad with a download URL, calls bindAdModel, which registers this object
 * with TTDownloader through bindDownloader and sets up the light web page widget. Download
 * callbacks change downloadState and notify ButtonMode only when the state changes, while progress
 * values go to adPart on every call. Subclasses draw the button through the open hooks, and the
 * init block resolves adPart and lynxView once at construction.
 */
package com.evsaria.android.superb.m_ad.docker.part.actionbutton.style

import android.view.View
import com.lynx.react.bridge.JavaOnlyArray
import com.ss.android.download.api.download.DownloadController
import com.ss.android.download.api.download.DownloadEventConfig
import com.ss.android.download.api.download.DownloadModel
import com.ss.android.download.api.download.DownloadStatusChangeListener
import com.ss.android.download.api.download.extend.DownloadCompletedListener
import com.ss.android.download.api.model.DownloadShortInfo
import com.ss.android.downloadlib.TTDownloader
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.module.i_lynx.LynxAdViewHolder
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.download.factory.AdDownloadControllerFactory
import com.evsaria.android.superb.m_ad.download.factory.AdDownloadEventConfigFactory
import com.evsaria.android.superb.m_ad.download.factory.AdDownloadModelFactory
import com.evsaria.android.superb.m_ad.bean.JumpConfig
import com.evsaria.android.superb.m_ad.docker.part.AdCellPart
import com.evsaria.android.superb.m_ad.interfaces.AdVideoPlayerView
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdEventReporter
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.superb.m_ad.util.AdModelPreparer
import com.evsaria.android.superb.m_ad.util.AdSettings
import com.evsaria.android.superb.m_ad.util.AdVideoPlayTracker
import com.evsaria.android.superb.m_ad.util.PhoneCallUtils
import com.evsaria.android.superb.m_ad.view.AdBrowserActivity
import com.evsaria.android.superb.m_ad.view.AdFormDialog
import com.evsaria.android.superb.m_ad.widget.LightWebPageController
import com.evsaria.android.superb.m_ad.widget.videolayer.VideoLayerHelper
import com.evsaria.android.supvideoview.manager.VideoPlayerManager
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.android.utils.log.Logger
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui_common.interfaces.IPageVisibilityProvider
import com.evsaria.superb.i_feedui_common.interfaces.ScreenStateProvider
import com.evsaria.superb.video.viewholder.part.VideoPartHolder
import org.json.JSONObject

abstract class BaseAdLynxAdActionButtonPartViewHolder(val itemView: View, private val dependencyCenter: DependencyContainer) : DownloadStatusChangeListener, DownloadCompletedListener, AdVideoPlayerView {
    /**
     * Cleared to NOT_SET by bindData and bindAdModel; each download callback compares against it
     * first, so a mode change and its hook run once per transition even when the downloader
     * repeats the same state.
     */
    var downloadState: DownloadState = DownloadState.NOT_SET
    var buttonMode: ButtonMode = ButtonMode.NOT_SET
    var dockerContext: DockerContext? = null
        private set
    var adFeedCell: AdFeedCell? = null
        private set
    /**
     * Reset to 0 by bindAdModel; subclasses can read it, but only this class can assign it.
     */
    protected var lastEventTime: Long = 0
        private set
    var skipWidget: Boolean = false // 视频广告不创建落地页组件
    var isSplashAd: Boolean = false // 是否开屏广告
    var barType: Int? = null // bar_type
    var lightWebWidget: LightWebPageController? = null // 落地页
        private set
    var adPart: AdCellPart? = null
        private set
    var lynxView: LynxAdViewHolder? = null
        private set

    /**
     * The video view is bound and the button reset for any cell with an ad model, but the
     * downloader is bound only for app ads. A null commonType becomes "unknown", so it never
     * counts as an app.
     */
    override fun bindData(dockerContext: DockerContext, adFeedCell: AdFeedCell?) {
        downloadState = DownloadState.NOT_SET
        this.dockerContext = dockerContext
        this.adFeedCell = adFeedCell
        skipWidget = AdCellHelper.isVideoAd(adFeedCell)
        // A null or empty splashAdId makes isSplashAd false; any non-empty id makes it true.
        isSplashAd = !adFeedCell?.adInfo?.adModel?.splashInfo?.splashAdId.isNullOrEmpty()

        adFeedCell?.adInfo?.adModel?.let {
            val videoPartHolder = dependencyCenter.resolve(VideoPartHolder::class.java)
            videoPartHolder?.getVideoView()?.let {
                bindVideoView(it)
            }
            resetButtonMode()
            if ((it.commonType() ?: "unknown") == "app" && !it.downloadUrl.isNullOrEmpty()) {
                bindAdModel(dockerContext, it);
            }
        }
    }

    /**
     * The field goes back to NOT_SET while subclasses are told NORMAL through onButtonModeChanged,
     * which decides what is drawn.
     */
    open fun resetButtonMode() {
        buttonMode = ButtonMode.NOT_SET
        onButtonModeChanged(ButtonMode.NORMAL)
    }

    /**
     * AdModelPreparer.prepare runs before bindDownloader, because bindDownloader builds its
     * DownloadModel from the cell's ad model. A LightWebPageController resolved from
     * dependencyCenter takes precedence. Otherwise one is created only when the ad is not a video
     * ad and has a lightWebUrl; in all other cases the field becomes null.
     */
    open fun bindAdModel(dockerContext: DockerContext, adModel: AdModel) {
        downloadState = DownloadState.NOT_SET
        lastEventTime = 0
        AdModelPreparer.prepare(adModel)
        bindDownloader(true)
        lightWebWidget = dependencyCenter.resolve(LightWebPageController::class.java) ?: if (!skipWidget && !adModel.lightWebUrl.isNullOrEmpty()) {
            LightWebPageController().apply {
                bind(dockerContext.activity, adModel)
            }
        } else {
            null
        }
    }

    /**
     * Each call builds a fresh event config with the fixed "feed_ad"/"download_button" tags and a
     * controller for this ad, then hands the URL, id and both objects to TTDownloader.action.
     */
    open fun startDownloadAction(area: String, dockerContext: DockerContext, adModel: AdModel) {
        val downloader = TTDownloader.inst(dockerContext)
        val eventConfig = AdDownloadEventConfigFactory.buildEventConfig("feed_ad", "download_button")
        val downloadController = AdDownloadControllerFactory.createDownloadController(adModel)
        downloader.action(adModel.downloadUrl, adModel.id, 2, eventConfig, downloadController)
    }

    /**
     * Uses the same "app" plus non-empty URL gate as bindData, and returns early when there is no
     * ad model. Binding adds this object as a completed listener and binds it under
     * getDownloadId() with a model carrying bar_type. With barType 3 the extra is {"bar_type":3};
     * with null, JSONObject.put leaves no key. Unbinding removes the listener and unbinds by URL
     * and id.
     */
    open fun bindDownloader(isBind: Boolean) {
        val adModel = adFeedCell?.adInfo?.adModel ?: return
        val type = adModel.commonType() ?: "unknown"
        if (type == "app" && !adModel.downloadUrl.isNullOrEmpty()) {
            val downloadListener = this
            val downloader = TTDownloader.inst(itemView.context)
            if (isBind) {
                downloader.addDownloadCompletedListener(downloadListener)
                downloader.bind(getDownloadId(), downloadListener, AdDownloadModelFactory.createDownloadModel(adModel, JSONObject().apply { put("bar_type", barType) }))
            } else {
                downloader.removeDownloadCompletedListener(downloadListener)
                adModel.downloadUrl?.let {
                    if (it.isNotEmpty()) {
                        downloader.unbind(it, getDownloadId())
                    }
                }
            }
        }
    }

    /**
     * Runs only on the first START after another state; it switches the button to PROGRESS and
     * calls onDownloadStarted.
     */
    override fun onDownloadStart(downloadModel: DownloadModel, downloadController: DownloadController?) {
        if (downloadState != DownloadState.START) {
            downloadState = DownloadState.START
            onButtonModeChanged(ButtonMode.PROGRESS)
            onDownloadStarted()
        }
    }

    override fun onDownloadPaused(downloadShortInfo: DownloadShortInfo?, percent: Int) {
        if (downloadState != DownloadState.PAUSE) {
            downloadState = DownloadState.PAUSE
            onButtonModeChanged(ButtonMode.PROGRESS)
            // Only on entering PAUSE is the label set to the resume text and the Lynx progress
            // reset.
            updateButtonText(itemView.context.getString(R.string.ad_download_resume))
            resetLynxProgress()
        }
        // This is sent on every pause callback as a fraction string: percent 45 gives "0.45".
        adPart?.sendActionButtonData(mutableMapOf("action_button_progress" to (percent / 100f).toString()))
    }

    /**
     * By default this only hides the Lynx view; subclasses may replace it.
     */
    open fun resetLynxProgress() {
        lynxView?.hideAd()
    }

    /**
     * A failure moves the button back to ACTIVE so it can be pressed again, then calls
     * onFailedHook.
     */
    override fun onDownloadFailed(downloadShortInfo: DownloadShortInfo?) {
        if (downloadState != DownloadState.FAILED) {
            downloadState = DownloadState.FAILED
            onButtonModeChanged(ButtonMode.ACTIVE)
            onFailedHook()
        }
    }

    /**
     * updateProgress is called only on entering ACTIVE. Later callbacks in the same state only
     * send the raw percent, for example 62, as an Int under action_button_percent.
     */
    override fun onDownloadActive(downloadShortInfo: DownloadShortInfo?, percent: Int) {
        if (downloadState != DownloadState.ACTIVE) {
            downloadState = DownloadState.ACTIVE
            onButtonModeChanged(ButtonMode.PROGRESS)
            updateProgress(percent)
        }
        adPart?.sendActionButtonData(mutableMapOf("action_button_percent" to percent))
    }

    /**
     * A finished download hides the Lynx view and sets the button to ACTIVE before the subclass
     * hook runs.
     */
    override fun onDownloadFinished(downloadShortInfo: DownloadShortInfo?) {
        if (downloadState != DownloadState.FINISH) {
            downloadState = DownloadState.FINISH
            onButtonModeChanged(ButtonMode.ACTIVE)
            lynxView?.hideAd()
            onFinishedHook()
        }
    }

    override fun onInstalled(downloadShortInfo: DownloadShortInfo?) {
        if (downloadState != DownloadState.INSTALLED) {
            downloadState = DownloadState.INSTALLED
            onButtonModeChanged(ButtonMode.ACTIVE)
            onInstalledHook()
        }
    }

    /**
     * Work is posted to itemView so it runs on the UI thread. The package check runs inside the
     * post, so it compares against whichever ad is bound when the runnable runs. Events for any
     * other package are dropped before they can change this button.
     */
    override fun onDownloadStart(downloadModel: DownloadModel, downloadController: DownloadController?, downloadEventConfig: DownloadEventConfig?) {
        itemView.post(Runnable {
            if (downloadModel.packageName != adFeedCell?.adInfo?.adModel?.appPackage) {
                return@Runnable
            }
            onDownloadStart(downloadModel, downloadController)
        })
    }

    /**
     * The full DownloadInfo is turned into a DownloadShortInfo so the short-info callback above
     * handles the state change.
     */
    override fun onDownloadFailed(downloadInfo: DownloadInfo, baseException: BaseException?, packageName: String?) {
        itemView.post(Runnable {
            if (packageName != adFeedCell?.adInfo?.adModel?.appPackage) {
                return@Runnable
            }
            onDownloadFailed(DownloadShortInfo().apply {
                updateFromNewDownloadInfo(downloadInfo)
            })
        })
    }

    override fun onDownloadFinished(downloadInfo: DownloadInfo, packageName: String?) {
        itemView.post(Runnable {
            if (packageName != adFeedCell?.adInfo?.adModel?.appPackage) {
                return@Runnable
            }
            onDownloadFinished(DownloadShortInfo().apply {
                updateFromNewDownloadInfo(downloadInfo)
            })
        })
    }

    override fun onInstalled(downloadInfo: DownloadInfo?, packageName: String?) {
        itemView.post(Runnable {
            if (packageName != adFeedCell?.adInfo?.adModel?.appPackage) {
                return@Runnable
            }
            onInstalled(DownloadShortInfo().apply {
                updateFromNewDownloadInfo(downloadInfo)
            })
        })
    }

    /**
     * The listener is unbound before it is bound again. Binding first would leave this object
     * registered twice. onIdle runs only after the rebind.
     */
    override fun onCanceled(downloadInfo: DownloadInfo) {
        itemView.post(Runnable {
            if (downloadInfo.packageName != adFeedCell?.adInfo?.adModel?.appPackage) {
                return@Runnable
            }
            bindDownloader(false)
            bindDownloader(true)
            onIdle()
        })
    }

    /**
     * Nothing happens unless a cell, an ad model and a docker context are all present. A "text"
     * area is handled completely in the first branch. "button" and "icon" fall through to the
     * buttonType switch, and any other area is ignored.
     */
    override fun sendLogEvent(area: String, buttonType: String, refer: String, barType: Int?, extra: Int?) {
        val adFeedCell = adFeedCell ?: return
        val adModel = adFeedCell.adInfo?.adModel ?: return
        val dockerContext = dockerContext ?: return

        when (area) {
            "text" -> {
                if (AdSettings.isExtraAreaClickToLandingPage()) {
                    val jumpConfig = JumpConfig(adFeedCell)
                    jumpConfig.eventTag = "feed_ad"
                    AdJumpHelper.onAdClick(dockerContext, jumpConfig)
                    return
                } else {
                    // The call re-enters as a "button" click with extra -1. With area "text", the
                    // setting off and buttonType "app", it ends in the app branch below.
                    sendLogEvent("button", buttonType, refer, barType, -1)
                    return
                }
            }
            "button", "icon" -> {}
            else -> return
        }

        when (buttonType) {
            "web" -> {
                val jumpConfig = JumpConfig(adFeedCell)
                jumpConfig.eventTag = "feed_ad"
                jumpConfig.refer = "more_button"
                AdJumpHelper.onAdClick(dockerContext, jumpConfig, "click", JSONObject().apply {
                    if (barType != null) {
                        put("bar_type", barType)
                    }
                })
            }
            "app" -> {
                // The light page opens only when the ad has a lightWebUrl, no download has begun
                // (IDLE or NOT_SET), and the widget reports a logged-in user. The click events are
                // logged inside the permission runnable, just before the page is shown. In every
                // other case the download starts.
                if (!adModel.lightWebUrl.isNullOrEmpty() &&
                    (downloadState == DownloadState.IDLE || downloadState == DownloadState.NOT_SET) &&
                    lightWebWidget?.isUserLoggedIn() == true) {
                    dockerContext.activity?.let { activity ->
                        AdJumpHelper.runWithStoragePermission(activity, Runnable  {
                            AdEventReporter.logClickEvent(adModel, "feed_ad", "free")
                            AdEventReporter.logOtherShowFromRefer(adModel, refer)
                            lightWebWidget?.show(refer)
                        })
                    }
                } else {
                    startDownloadAction(area, dockerContext, adModel)
                }
            }
            "action" -> {
                // The call starts before the click and show events are logged. Both events carry
                // bar_type only when it is non-null.
                PhoneCallUtils.call(dockerContext, adModel.phoneNumber)
                AdEventReporter.logFeedAdClick(adModel, "call_button", JSONObject().apply {
                    if (barType != null) {
                        put("bar_type", barType)
                    }
                })

                AdEventReporter.logOtherShowWithRefer(adModel, "click_call", "call_button", JSONObject().apply {
                    if (barType != null) {
                        put("bar_type", barType)
                    }
                })
            }
            "form" -> {
                AdEventReporter.logFeedAdClick(adModel, "reserve_button", JSONObject().apply {
                    if (barType != null) {
                        put("bar_type", barType)
                    }
                })
                // While the form is visible, the tracker is paused and the player is told an
                // overlay is shown.
                AdFormDialog.show(dockerContext.activity, adModel, object : AdFormDialog.FormDialogCallback{
                    override fun onShown() {
                        AdEventReporter.logOtherShowWithRefer(adModel, "othershow", "form")
                        // While the form is visible, the tracker is marked paused and the player
                        // is told an overlay is shown. onHidden undoes both.
                        dependencyCenter.resolve(AdVideoPlayTracker::class.java)?.isPaused = true
                        VideoPlayerManager.onOverlayShown()
                    }

                    override fun onHidden() {
                        dependencyCenter.resolve(AdVideoPlayTracker::class.java)?.isPaused = false
                        VideoPlayerManager.onOverlayHidden()
                    }

                    override fun onCancel() {
                        AdEventReporter.logOtherShowWithRefer(adModel, "form_cancel", "form")
                    }

                    override fun onResult(resultCode: Int) {
                        // Every result code except 2 logs an otherclick for form_button.
                        if(resultCode != 2){
                            AdEventReporter.logOtherShowWithRefer(adModel, "otherclick", "form_button")
                        }
                    }
                })
            }
            "counsel" -> {
                AdEventReporter.logFeedAdClick(adModel, "consult_button", JSONObject().apply {
                    if (barType != null) {
                        put("bar_type", barType)
                    }
                })
                // The consult page opens in AdBrowserActivity using the ad's formUrl, after the
                // click is logged.
                AdBrowserActivity.start(dockerContext, adModel, "feed_ad", adModel.formUrl)
            }
            else -> {
                // An unknown buttonType still logs a show for more_button and then records an
                // error.
                AdEventReporter.logOtherShow(adModel, "more_button")
                Logger.e(TAG, "unsupported ad data")
            }
        }
    }

    fun updateButtonText(text: String) {
        adPart?.sendActionButtonData(mutableMapOf("action_button_text" to text))
    }

    /**
     * Starting needs every check to pass: a Lynx view, a visible player view, a visible page,
     * screen state 0 and no video layer showing for this cell. If any check fails or a provider is
     * missing, nothing is sent. Stopping always sends endTimer.
     */
    fun updateLynxTimer(isStart: Boolean) {
        if (isStart) {
            if (lynxView == null) return
            if (lynxView?.getPlayerView()?.visibility != View.VISIBLE) return
            val visibilityProvider = dockerContext?.getDockerDependency(IPageVisibilityProvider::class.java) ?: return
            if (!visibilityProvider.isPageVisible) return
            val screenStateProvider = dockerContext?.getDockerDependency(ScreenStateProvider::class.java) ?: return
            if (screenStateProvider.getScreenState() != 0) return
            if (VideoLayerHelper.isShowing(adFeedCell)) return
        }
        if (isStart) {
            adPart?.sendLynxEvent("startTimer", JavaOnlyArray())
        } else {
            adPart?.sendLynxEvent("endTimer", JavaOnlyArray())
        }
    }

    /**
     * Called only when the state first becomes ACTIVE, with that callback's percent.
     */
    open fun updateProgress(percent: Int) {}

    open fun onButtonModeChanged(mode: ButtonMode) {}

    /**
     * The default id -1 is passed to both bind and unbind, so the two stay paired unless a
     * subclass overrides it.
     */
    open fun getDownloadId(): Int {
        return -1
    }

    /**
     * The hooks below default to no-ops. Each runs only on a transition into its state.
     */
    open fun onDownloadStarted() {}

    open fun onFailedHook() {}

    open fun onFinishedHook() {}

    open fun onInstalledHook() {}

    /**
     * Tracks the last download state seen. The callbacks above set START through FAILED, and the
     * app click branch reads NOT_SET and IDLE.
     */
    enum class DownloadState {
        NOT_SET,
        IDLE,
        START,
        PAUSE,
        ACTIVE,
        FINISH,
        INSTALLED,
        FAILED
    }

    /**
     * This is the value passed to onButtonModeChanged. PROGRESS is used for start, pause and
     * active, ACTIVE for failed, finished and installed, and NORMAL after a reset.
     */
    enum class ButtonMode {
        NOT_SET,
        NORMAL,
        ACTIVE,
        PROGRESS
    }

    companion object {
        private val TAG = BaseAdLynxAdActionButtonPartViewHolder::class.java.simpleName
        private val classHashCode = BaseAdLynxAdActionButtonPartViewHolder::class.java.hashCode()
    }

    /**
     * Property initializers and init blocks run in declaration order, so this block must stay
     * below the declarations of adPart and lynxView, or their null initializers would overwrite
     * it. If no AdCellPart resolves, both stay null and every sendActionButtonData or
     * sendLynxEvent call becomes a no-op.
     */
    init {
        lynxView = dependencyCenter.resolve(AdCellPart::class.java).also { adPart = it }?.getLynxTemplateInfo()
    }
}
