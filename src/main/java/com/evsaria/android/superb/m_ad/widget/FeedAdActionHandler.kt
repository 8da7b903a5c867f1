/*
 * Drives a feed ad's action button. It picks what a click does from the ad's type, logs click
 * events, and for app ads binds the ad's download to TTDownloader so that download states become
 * button text. bind stores the cell, the logging config and the callbacks, then sets the first
 * label; reset undoes the binding. A click enters handleClick, which records the tag and refer,
 * asks the interceptor, and routes by type. App clicks pass through handleLightWebClick and
 * dispatchClick, then reach either a dialog activity or onClick, which starts the downloader
 * action. Downloader callbacks are posted through AppUtils.post and filtered by package before
 * they reach the status methods, which update the text and notify an optional outer listener.
 */
package com.evsaria.android.superb.m_ad.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ss.android.download.api.download.DownloadController
import com.ss.android.download.api.download.DownloadEventConfig
import com.ss.android.download.api.download.DownloadModel
import com.ss.android.download.api.download.DownloadStatusChangeListener
import com.ss.android.download.api.download.extend.DownloadCompletedListener
import com.ss.android.download.api.model.DownloadShortInfo
import com.ss.android.downloadlib.TTDownloader
import com.ss.android.excitingvideo.utils.extensions.isNotNullOrEmpty
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo
import com.evsaria.android.mi.feed.repo.bean.ad.AdActionCtrl
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.module.i_lynx.LynxDownloadLogParams
import com.evsaria.android.superb.i_ad.interfaces.AdActionHandler
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.download.factory.AdDownloadControllerFactory
import com.evsaria.android.superb.m_ad.download.factory.AdDownloadEventConfigFactory
import com.evsaria.android.superb.m_ad.download.factory.AdDownloadModelFactory
import com.evsaria.android.superb.m_ad.bean.JumpConfig
import com.evsaria.android.superb.m_ad.interfaces.AdClickInterceptor
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdEventReporter
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.superb.m_ad.util.AdModelPreparer
import com.evsaria.android.superb.m_ad.util.AdVideoPlayTracker
import com.evsaria.android.superb.m_ad.util.PhoneCallUtils
import com.evsaria.android.superb.m_ad.view.AdAppDownloadDialogActivity
import com.evsaria.android.superb.m_ad.view.AdBrowserActivity
import com.evsaria.android.superb.m_ad.view.AdFormDialog
import com.evsaria.android.superb.m_ad.view.AdHalfScreenDialogActivity
import com.evsaria.android.supvideoview.player.VideoPlayerManager
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.android.utils.log.Logger
import com.evsaria.superb.dockerbase.misc.DockerContext
import java.io.Serializable

/**
 * The context is used for the downloader, for string resources and for starting dialog activities.
 * When it is not an Activity, dialogs are started with FLAG_ACTIVITY_NEW_TASK.
 */
class FeedAdActionHandler(
    val context: Context
) : DownloadStatusChangeListener, DownloadCompletedListener, AdActionHandler {
    /**
     * handleClick writes these three fields and onClick reads them. When the force flag is true,
     * onClick logs with eventTag and eventRefer instead of the config tag and referPrefix plus
     * "download_button".
     */
    private var eventTag: String = ""
    private var eventRefer: String = ""
    private var isEventTagReferForce = false
    /**
     * Holds the embedded-ad config until bind replaces it. It supplies the tag, refer prefix,
     * click label, ad kind flags and landing-page refer.
     */
    private var clickLogConfig: SimpleAdActionButton.ClickLogConfig = EMBEDDED_LOG_CONFIG
    /**
     * Is null after reset, so onClick and handleClick return early. Download callbacks then
     * compare packages against a null appPackage.
     */
    private var adFeedCell: AdFeedCell? = null
    /**
     * Each handleClick branch passes it a code: 1 app, 2 action, 5 web, 3 form, 4 counsel, 0
     * anything else.
     */
    private var actionListener: ActionCallback? = null
    private var dockerContext: DockerContext? = null
    private var dependencies: DependencyContainer? = null
    private var textCallback: ButtonTextListener? = null
    /**
     * Resolved anew on each prepareDownload. It shows the light page only while it reports the
     * user as logged in.
     */
    private var lightWebController: LightWebPageController? = null
    /**
     * Only one outer listener is kept. Each status method forwards to it after updating the button
     * text.
     */
    private var statusListener: DownloadStatusChangeListener? = null
    /**
     * Set true by onClick and by every download status callback. It is cleared in
     * prepareDownload, reset and onCanceled. While it is true, app clicks skip the light page,
     * interception and dialogs, and go straight to the downloader.
     */
    private var isDownloading = false
    /**
     * A value of -1 means no binding is held. Unbinding only happens while the id is 0 or more,
     * and the id is then reset to -1, so a second unbind does nothing.
     */
    private var downloadId = -1
    /**
     * While this is null, checkInterception returns false and every click proceeds.
     */
    private var interceptor: AdClickInterceptor? = null

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    fun addStatusListener(listener: DownloadStatusChangeListener?) {
        this.statusListener = listener
    }

    fun bind(
            dockerContext: DockerContext,
            adFeedCell: AdFeedCell?,
            dependencyContainer: DependencyContainer?,
            clickLogConfig: SimpleAdActionButton.ClickLogConfig,
            buttonTextListener: ButtonTextListener?
    ) {
        // The fields are set before prepareDownload runs, because updateDownloadBinding reads
        // adFeedCell and prepareDownload reads dependencies.
        this.adFeedCell = adFeedCell
        this.clickLogConfig = clickLogConfig
        this.dockerContext = dockerContext
        this.dependencies = dependencyContainer
        this.textCallback = buttonTextListener

        // Without a model, the button text is left unchanged and no download is bound.
        adFeedCell?.adInfo?.adModel?.let {
            // The cell's own text is used only if it has 1 to 6 characters. For example, a
            // 7-character text or a null falls back to the string resource.
            buttonTextListener?.setButtonText(
                    AdCellHelper.getButtonText(adFeedCell)?.takeIf {
                        text -> text.isNotEmpty() && text.length <= 6
                    } ?: dockerContext.getText(R.string.ad_action_button_fallback_text).toString()
            )

            // Only ads that resolveType classifies as "app" get a downloader binding.
            if (ActionHelper.resolveType(it) == "app") {
                prepareDownload(dockerContext, it)
            }
        }
    }

    /**
     * Unbinding runs first, while adFeedCell is still set, because updateDownloadBinding finds the
     * model through the cell. Clearing the cell first would skip the unbind and leave this handler
     * registered with the downloader.
     */
    fun reset() {
        updateDownloadBinding(false)
        adFeedCell = null
        actionListener = null
        isDownloading = false
    }

    /**
     * Caches the model, then binds this handler as the download status listener under a new id.
     */
    private fun prepareDownload(dockerContext: DockerContext, adModel: AdModel) {
        AdModelPreparer.AdModelCache.store(adModel)
        updateDownloadBinding(true)

        // A freshly bound cell starts out not downloading, so clicks go through the light page and
        // dialogs until a status callback sets the flag again.
        isDownloading = false
        lightWebController = dependencies?.resolve(LightWebPageController::class.java)
    }

    private fun handleLightWebClick(
            adModel: AdModel,
            dockerContext: DockerContext,
            jumpCtrl: Int,
            useForceTag: Boolean,
            actionRefer: String,
            actionTag: String
    ) {
        // The light page is used only when it has a URL, nothing is downloading, and a controller
        // exists whose user is logged in; otherwise the click goes to dispatchClick.
        val lightWebUrl = adModel.lightWebUrl

        if ((lightWebUrl).isNullOrEmpty() || isDownloading) {
            dispatchClick(dockerContext, adModel, jumpCtrl, useForceTag, actionRefer, actionTag)
            return
        }

        lightWebController?.takeIf {
            controller -> controller.isUserLoggedIn()
        } ?: run {
            dispatchClick(dockerContext, adModel, jumpCtrl, useForceTag, actionRefer, actionTag)
            return
        }

        // Without an activity the click ends here, with no log and no fallback.
        val activity = dockerContext.activity ?: return

        // Light landing page is shown instead of the regular download flow
        AdJumpHelper.runWithStoragePermission(activity, Runnable {
            // The click is logged with the fixed tag "feed_ad" only when the config is not a
            // landing page. The othershow event is logged in either case.
            if (!clickLogConfig.isLandingPage) {
                AdEventReporter.logClickEvent(
                    adModel,
                    "feed_ad",
                    "free"
                )
            }

            AdEventReporter.logOtherShowFromRefer(adModel, clickLogConfig.lpRefer)
            lightWebController?.show(clickLogConfig.lpRefer)
        })
    }

    private fun dispatchClick(
            dockerContext: DockerContext,
            adModel: AdModel,
            jumpCtrl: Int,
            useForceTag: Boolean,
            actionRefer: String,
            actionTag: String
    ) {
        // Starts from the config's tag and download-button refer; when useForceTag is set, the
        // values handleClick computed replace them.
        var eventTag = clickLogConfig.tag
        var refer = clickLogConfig.referPrefix + "download_button"

        if (useForceTag) {
            refer = actionRefer
            eventTag = actionTag
        }

        val isAppAd = clickLogConfig.isInStreamAd || clickLogConfig.isDrawAd

        // Logs here only for in-stream or draw ads that will open a dialog for a download not yet
        // started. The onClick route logs for itself, so each path logs at most once.
        if (
                isAppAd && !isDownloading &&
                (jumpCtrl == AdActionCtrl.CLICK_SHOW_DIALOG ||
                    jumpCtrl == AdActionCtrl.CLICK_SHOW_HALF_SCREEN_DIALOG) &&
                !TTDownloader.inst(context).isStarted(adModel.downloadUrl)
        ) {
            AdEventReporter.logClickEvent(
                adModel,
                eventTag,
                refer,
                clickLogConfig.clickLabel
            )
        }

        // While downloading, every click goes straight to the downloader. Otherwise
        // CLICK_SHOW_DIALOG opens the full dialog, CLICK_SHOW_HALF_SCREEN_DIALOG the half-screen
        // one, and any other value calls onClick. For example, a cell without actionCtrl gets
        // CLICK_JUMP_LANDING_PAGE from resolveJumpCtrl and goes to onClick.
        if (isDownloading) {
            onClick()
        } else {
            if (jumpCtrl == AdActionCtrl.CLICK_SHOW_DIALOG) {
                openDialogOrPage(true, dockerContext, adModel)
            } else if (jumpCtrl == AdActionCtrl.CLICK_SHOW_HALF_SCREEN_DIALOG) {
                openDialogOrPage(false, dockerContext, adModel)
            } else {
                onClick()
            }
        }
    }

    /**
     * Needs a bound cell with a model. It uses the tag and refer saved by handleClick, not
     * dispatchClick's parameters.
     */
    override fun onClick() {
        val adFeedCell = this.adFeedCell ?: return
        val adModel = adFeedCell.adInfo?.adModel ?: return

        // Set before the action, so the next click bypasses the light page, interception and
        // dialogs.
        isDownloading = true

        val downloader = TTDownloader.inst(context)

        var eventTag = clickLogConfig.tag
        var refer = clickLogConfig.referPrefix + "download_button"

        if (isEventTagReferForce) {
            refer = eventRefer
            eventTag = this.eventTag
        }

        val isAppAd = clickLogConfig.isInStreamAd || clickLogConfig.isDrawAd

        // isStarted is checked before action runs, so clicks that pause or resume a started
        // download are not logged as click events.
        if (
            isAppAd &&
            !TTDownloader.inst(context).isStarted(adModel.downloadUrl)
        ) {
            AdEventReporter.logClickEvent(
                adModel,
                eventTag,
                refer,
                clickLogConfig.clickLabel
            )
        }

        val eventConfig = AdDownloadEventConfigFactory.buildButtonEventConfig(clickLogConfig)

        // Passes the download URL, the ad id, the value 2 as is, the event config built from
        // clickLogConfig and a new controller for the model.
        downloader.action(
                adModel.downloadUrl,
                adModel.id,
                2,
                eventConfig,
                AdDownloadControllerFactory.createDownloadController(adModel)
        )
    }

    /**
     * Reports whether a download is in progress for the bound ad.
     */
    override fun canHandle(): Boolean {
        return isDownloading
    }

    private fun openDialogOrPage(
            isFullDialog: Boolean,
            dockerContext: DockerContext,
            adModel: AdModel
    ) {
        // If the cell's app package info is incomplete, the click goes to AdJumpHelper.onAdClick
        // and no dialog opens.
        if (!AdCellHelper.hasAppPkgInfoComplete(adFeedCell)) {
            adFeedCell?.let {
                AdJumpHelper.onAdClick(context, JumpConfig(it))
            }
            return
        }

        val dialogIntent = if (isFullDialog) {
            Intent(context, AdAppDownloadDialogActivity::class.java)
        } else {
            Intent(context, AdHalfScreenDialogActivity::class.java)
        }

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        dialogIntent.putExtra("ad_model", adModel as Serializable)
        // This handler is registered with AdJumpHelper before the activity starts.
        AdJumpHelper.setAdService(this)
        context.startActivity(dialogIntent)
    }

    private fun updateDownloadBinding(bind: Boolean) {
        val adModel = adFeedCell?.adInfo?.adModel

        // Nothing happens unless the model is app-typed with a non-empty download URL. Bind and
        // unbind therefore act only on such models.
        if (adModel == null || !adModel.isAppType || adModel.downloadUrl.isNullOrEmpty()) {
            return
        }

        val downloader = TTDownloader.inst(context)

        if (bind) {
            // Each bind takes a new id from the shared counter. It registers this handler both as
            // a completed-listener and as the status listener for the model.
            downloadId = downloadIdCounter.incrementAndGet()
            downloader.addDownloadCompletedListener(this)
            downloader.bind(downloadId, this, AdDownloadModelFactory.createDownloadModel(adModel))
        } else {
            downloader.removeDownloadCompletedListener(this)

            adModel.downloadUrl?.takeIf {
                it.isNotEmpty() && downloadId >= 0
            }?.let {
                // Unbinds by URL and current id, then marks the id as unbound.
                downloader.unbind(it, downloadId)
                downloadId = -1
            }
        }
    }

    private fun checkInterception(tag: String, refer: String): Boolean {
        // A true result means the interceptor consumed the click and the caller stops.
        return interceptor?.intercept(tag, refer) ?: false
    }

    fun handleClick(adType: String?, logParams: LynxDownloadLogParams?) {
        // Cleared first, so a return before the flag is assigned leaves it false and onClick falls
        // back to the config's tag.
        isEventTagReferForce = false
        val adFeedCell = this.adFeedCell ?: return
        val adModel = adFeedCell.adInfo?.adModel ?: return
        // A null or empty type is replaced by the one resolveType derives from the model.
        val adType = if (adType.isNullOrEmpty()) {
            ActionHelper.resolveType(adModel)
        } else {
            adType
        }

        val dockerCtx = dockerContext ?: return
        val forceTagRefer = logParams?.forceLogTagRefer == true
        val refer = logParams?.refer ?: ""
        // A forced tag is used only when it is non-empty. For example, forceLogTagRefer true with
        // tag "" and refer "r" gives the config tag with refer "r". Without logParams, the refer
        // is "".
        val logTag = if (forceTagRefer) {
            logParams?.tag?.takeIf {
                it.isNotNullOrEmpty()
            } ?: clickLogConfig.tag
        } else {
            clickLogConfig.tag
        }

        isEventTagReferForce = forceTagRefer
        this.eventTag = logTag
        this.eventRefer = refer

        when (adType) {
            "app" -> {
                actionListener?.onAction(1)
                val newRefer = if (forceTagRefer) {
                    refer
                } else {
                    clickLogConfig.referPrefix + "download_button"
                }

                // Interception is skipped while downloading, so pause and resume clicks always
                // reach the downloader. The other branches always ask the interceptor.
                if (!isDownloading && checkInterception(logTag, newRefer)) {
                    return
                }

                // The jump control comes from the cell's actionCtrl, or CLICK_JUMP_LANDING_PAGE
                // when it is missing.
                val jumpCtrl = ActionHelper.resolveJumpCtrl(adFeedCell)
                handleLightWebClick(
                        adModel,
                        dockerCtx,
                        jumpCtrl,
                        forceTagRefer,
                        newRefer,
                        logTag
                )
            }
            "action" -> {
                actionListener?.onAction(2)
                val newRefer: String = if (forceTagRefer) {
                    refer
                } else {
                    clickLogConfig.referPrefix + "call_button"
                }

                if (checkInterception(logTag, newRefer)) {
                    return
                }

                // The call is placed first, then a click event and a click_call event are logged
                // with the same tag and refer.
                PhoneCallUtils.callPhone(dockerCtx as Context, adModel.phoneNumber)
                AdEventReporter.logClickEvent(
                    adModel,
                    logTag,
                    newRefer,
                    clickLogConfig.clickLabel
                )
                AdEventReporter.postAdEvent(adModel, logTag, "click_call", newRefer)
            }
            "web" -> {
                actionListener?.onAction(5)
                val newRefer =
                    if (forceTagRefer) refer else clickLogConfig.referPrefix + "more_button"

                if (checkInterception(logTag, newRefer)) {
                    return
                }

                // The click is logged before the jump, with the same tag and refer that are passed
                // to jumpToAd.
                AdEventReporter.logClickEvent(adModel, logTag, newRefer, clickLogConfig.clickLabel)

                AdJumpHelper.jumpToAd(
                        dockerCtx as Context,
                        adModel,
                        logTag,
                        newRefer
                )
            }
            "form" -> {
                actionListener?.onAction(3)

                val newRefer = if (forceTagRefer) {
                    refer
                } else {
                    clickLogConfig.referPrefix + "reserve_button"
                }

                if (checkInterception(logTag, newRefer)) {
                    return
                }

                AdEventReporter.logClickEvent(
                    adModel,
                    logTag,
                    newRefer,
                    clickLogConfig.clickLabel
                )

                // The callbacks post form events under the click's tag. They pause video while the
                // form shows and resume it when the form hides.
                AdFormDialog.show(
                        dockerCtx.activity,
                        adModel,
                        object : AdFormDialog.FormDialogCallback {
                            override fun onShown() {
                                AdEventReporter.postAdEvent(adModel, logTag, "othershow", "form")
                                // Both the tracker and the global player are paused; onHidden
                                // undoes both.
                                dependencies?.resolve(AdVideoPlayTracker::class.java)?.setPaused(true)
                                VideoPlayerManager.pause()
                            }

                            override fun onResult(res: Int) {
                                // Any result other than 2 posts an otherclick event for the form
                                // button.
                                if (res != 2) {
                                    AdEventReporter.postAdEvent(adModel, logTag, "otherclick", "form_button")
                                }
                            }

                            override fun onHidden() {
                                dependencies?.resolve(AdVideoPlayTracker::class.java)?.setPaused(false)
                                VideoPlayerManager.resume()
                            }

                            override fun onCancel() {
                                AdEventReporter.postAdEvent(adModel, logTag, "form_cancel", "form")
                            }
                        }
                )
            }
            "counsel" -> {
                actionListener?.onAction(4)
                val newRefer = if (forceTagRefer) {
                    refer
                } else {
                    clickLogConfig.referPrefix + "consult_button"
                }

                if (checkInterception(logTag, newRefer)) {
                    return
                }

                AdEventReporter.logClickEvent(
                    adModel,
                    logTag,
                    newRefer,
                    clickLogConfig.clickLabel
                )

                // Counsel ads open their formUrl in the ad browser activity.
                AdBrowserActivity.openAdInBrowser(
                        dockerCtx as Context,
                        adModel,
                        logTag,
                        adModel.formUrl
                )
            }
            else -> {
                actionListener?.onAction(0)
                val newRefer = if (forceTagRefer) {
                    refer
                } else {
                    clickLogConfig.referPrefix + "more_button"
                }

                if (checkInterception(logTag, newRefer)) {
                    return
                }
                // An unsupported type is still logged as a click, then reported as an error, and
                // nothing is opened.
                AdEventReporter.logClickEvent(adModel, logTag, newRefer, clickLogConfig.clickLabel)

                Logger.e(TAG, "unsupported ad data")
            }
        }
    }

    override fun onIdle() {
        // Uses the same 1-to-6 character rule as bind, but with the download fallback text. It
        // reads the cell that is bound at call time.
        textCallback?.setButtonText(
                AdCellHelper.getButtonText(adFeedCell)?.takeIf {
                    it.isNotEmpty() && it.length <= 6
                } ?: context.getText(
                        R.string.ad_action_button_download_fallback_text
                ).toString()
        )
        statusListener?.onIdle()
    }

    /**
     * Each status method sets the flag, sets a label and forwards the event. Start and active show
     * the pause label, paused shows resume, failed shows restart, finished shows install, and
     * installed shows open app.
     */
    override fun onDownloadStart(
            downloadModel: DownloadModel,
            downloadController: DownloadController?
    ) {
        isDownloading = true
        textCallback?.setButtonText(context.getString(R.string.ad_download_pause))
        statusListener?.onDownloadStart(downloadModel, downloadController)
    }

    /**
     * Keeps the flag set, so a click on a paused download goes to the downloader to resume it.
     */
    override fun onDownloadPaused(downloadShortInfo: DownloadShortInfo?, progress: Int) {
        isDownloading = true
        textCallback?.setButtonText(context.getString(R.string.ad_download_resume))
        statusListener?.onDownloadPaused(downloadShortInfo, progress)
    }

    /**
     * A failure keeps the flag set, so the next click restarts the download through the
     * downloader.
     */
    override fun onDownloadFailed(downloadShortInfo: DownloadShortInfo?) {
        isDownloading = true
        textCallback?.setButtonText(context.getString(R.string.ad_download_click_restart))
        statusListener?.onDownloadFailed(downloadShortInfo)
    }

    override fun onDownloadActive(downloadShortInfo: DownloadShortInfo?, progress: Int) {
        isDownloading = true
        textCallback?.setButtonText(context.getString(R.string.ad_download_pause))
        statusListener?.onDownloadActive(downloadShortInfo, progress)
    }

    /**
     * After the download finishes, the label offers installation.
     */
    override fun onDownloadFinished(downloadShortInfo: DownloadShortInfo?) {
        isDownloading = true
        textCallback?.setButtonText(context.getString(R.string.ad_download_install))
        statusListener?.onDownloadFinished(downloadShortInfo)
    }

    /**
     * After installation, the label offers to open the app.
     */
    override fun onInstalled(downloadShortInfo: DownloadShortInfo?) {
        isDownloading = true
        textCallback?.setButtonText(context.getString(R.string.ad_download_open_app))
        statusListener?.onInstalled(downloadShortInfo)
    }

    override fun onDownloadStart(
        downloadModel: DownloadModel,
        downloadController: DownloadController?,
        downloadEventConfig: DownloadEventConfig?
    ) {
        // This listener is registered with the downloader itself, so it can hear about other ads'
        // downloads. The package is compared inside the post, against whatever cell is bound when
        // the post runs.
        AppUtils.post {
            if (downloadModel.packageName != adFeedCell?.adInfo?.adModel?.appPackage) {
                return@post
            }
            onDownloadStart(downloadModel, downloadController)
        }
    }

    override fun onDownloadFailed(
            downloadInfo: DownloadInfo,
            baseException: BaseException?,
            extValue: String?
    ) {
        AppUtils.post {
            // Here extValue is what gets compared with the bound package. The DownloadInfo is
            // converted to a DownloadShortInfo so the shared status method handles it.
            if (extValue != adFeedCell?.adInfo?.adModel?.appPackage) {
                return@post
            }
            val downloadShortInfo =
                DownloadShortInfo().apply { updateFromNewDownloadInfo(downloadInfo) }
            onDownloadFailed(downloadShortInfo)
        }
    }

    override fun onDownloadFinished(downloadInfo: DownloadInfo, extValue: String?) {
        // The flag is set on the main thread, only for the bound package.
        AppUtils.post {
            if (extValue != adFeedCell?.adInfo?.adModel?.appPackage) {
                return@post
            }
            isDownloading = true
            val downloadShortInfo =
                DownloadShortInfo().apply { updateFromNewDownloadInfo(downloadInfo) }
            onDownloadFinished(downloadShortInfo)
        }
    }

    override fun onInstalled(downloadInfo: DownloadInfo?, extValue: String?) {
        AppUtils.post {
            // It is filtered by package like the other callbacks, then reuses onInstalled with
            // converted info.
            if (extValue != adFeedCell?.adInfo?.adModel?.appPackage) {
                return@post
            }
            isDownloading = true
            val downloadShortInfo =
                DownloadShortInfo().apply { updateFromNewDownloadInfo(downloadInfo) }
            onInstalled(downloadShortInfo)
        }
    }

    override fun onCanceled(downloadInfo: DownloadInfo) {
        // The flag is cleared after the package check, in the same way.
        AppUtils.post {
            if (downloadInfo.packageName != adFeedCell?.adInfo?.adModel?.appPackage) {
                return@post
            }
            // Clearing the flag sends the next click back through the light page, interception and
            // dialogs.
            isDownloading = false
            // Rebind so the button goes back to its idle state
            updateDownloadBinding(false)
            // The new binding takes a fresh id from the counter.
            updateDownloadBinding(true)
            // Restores the idle label and notifies the outer listener.
            onIdle()
        }
    }

    /**
     * Receives the per-type code that handleClick sends before any interception check.
     */
    interface ActionCallback {
        fun onAction(type: Int)
    }

    /**
     * Receives every label this handler computes, from bind, onIdle and the status methods.
     */
    interface ButtonTextListener {
        fun setButtonText(text: String)
    }

    /**
     * The companion is named ActionHelper, and bind and handleClick call its helpers through that
     * name. Its values are shared by all instances.
     */
    companion object ActionHelper {
        private val TAG = FeedAdActionHandler::class.java.simpleName

        private val EMBEDDED_LOG_CONFIG = SimpleAdActionButton.ClickLogConfig(
                tag = "embeded_ad"
        )

        /**
         * The counter is shared through AdDownloadIdGenerator, so ids are drawn from the same
         * sequence as its other users.
         */
        private val downloadIdCounter = AdDownloadIdGenerator.sharedDownloadIdCounter

        /**
         * Non-native ads use commonType as is, or "unknown" when it is null. Native ads keep their
         * type only when its required field is present; otherwise they fall back to "web" when
         * webUrl or openUrl is set. For example, a native "app" ad with an empty downloadUrl but a
         * webUrl gives "web".
         */
        fun resolveType(adModel: AdModel): String {
            val downloadType: String? = adModel.commonType()

            if (!adModel.isNativeAd) {
                return downloadType ?: "unknown"
            }

            if (downloadType == "app" && !adModel.downloadUrl.isNullOrEmpty()) {
                return "app"
            }

            if (downloadType == "action" && !adModel.phoneNumber.isNullOrEmpty()) {
                return "action"
            }
            if (downloadType == "form" && !adModel.formUrl.isNullOrEmpty()) {
                return "form"
            }

            // Form and counsel ads both need formUrl. Form is checked first.
            if (downloadType == "counsel" && !adModel.formUrl.isNullOrEmpty()) {
                return "counsel"
            }

            if (!adModel.webUrl.isNullOrEmpty()) {
                return "web"
            }

            if (!adModel.openUrl.isNullOrEmpty()) {
                return "web"
            }

            return "unknown"
        }

        /**
         * Returns the cell's jump control, or CLICK_JUMP_LANDING_PAGE when the cell or any link in
         * the chain is null.
         */
        fun resolveJumpCtrl(cell: AdFeedCell?): Int {
            cell?.adInfo?.actionCtrl?.jumpCtrl?.let {
                return it
            }

            return AdActionCtrl.CLICK_JUMP_LANDING_PAGE
        }
    }
}
