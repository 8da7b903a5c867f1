/*
 * Turns an ad model into a clickable call-to-action label and routes the click to one handler: app
 * download, web jump, form dialog, consult page or phone call. bindAd stores the cell, log config
 * and dependency container, then sets a listener based on resolveButtonType. Download ads also
 * register this view with TTDownloader. Its status callbacks rewrite the label and set
 * downloadActive, and later clicks read that flag to skip the interceptor and the dialogs and go
 * straight to the downloader. reset unbinds before clearing adFeedCell, because setDownloadBound
 * reads the ad from that field.
 */
package com.evsaria.android.superb.m_ad.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.ss.android.download.api.download.DownloadController
import com.ss.android.download.api.download.DownloadEventConfig
import com.ss.android.download.api.download.DownloadModel
import com.ss.android.download.api.download.DownloadStatusChangeListener
import com.ss.android.download.api.download.extend.DownloadCompletedListener
import com.ss.android.download.api.model.DownloadShortInfo
import com.ss.android.downloadlib.TTDownloader
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo
import com.evsaria.android.mi.feed.repo.bean.ad.AdActionCtrl
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.superb.i_ad.interfaces.AdActionHandler
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.download.factory.AdDownloadControllerFactory
import com.evsaria.android.superb.m_ad.download.factory.AdDownloadEventConfigFactory
import com.evsaria.android.superb.m_ad.download.factory.AdDownloadModelFactory
import com.evsaria.android.superb.m_ad.bean.JumpConfig
import com.evsaria.android.superb.m_ad.interfaces.AdClickInterceptor
import com.evsaria.android.superb.m_ad.pangolin.PangolinAdUtil
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdEventReporter
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.superb.m_ad.util.AdModelCache
import com.evsaria.android.superb.m_ad.util.AdVideoPlayTracker
import com.evsaria.android.superb.m_ad.util.PhoneCallUtils
import com.evsaria.android.superb.m_ad.view.AdAppDownloadDialogActivity
import com.evsaria.android.superb.m_ad.view.AdBrowserActivity
import com.evsaria.android.superb.m_ad.view.AdFormDialog
import com.evsaria.android.superb.m_ad.view.AdHalfScreenDialogActivity
import com.evsaria.android.supvideoview.player.manager.VideoPlayerManager
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.android.utils.log.Logger
import com.evsaria.superb.dockerbase.misc.DockerContext
import java.io.Serializable

/**
 * Implements the two download listener interfaces so TTDownloader can push status into the label.
 * Implements AdActionHandler so the same click logic can be handed to AdJumpHelper.
 */
class SimpleAdActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), DownloadStatusChangeListener,
    DownloadCompletedListener, AdActionHandler {

    companion object {
        private val TAG = SimpleAdActionButton::class.java.simpleName
        /**
         * Default log config, used until bindAd passes one in.
         */
        private val EMBEDDED_CONFIG = ClickLogConfig(tag = "embeded_ad")
        private val bindIdCounter = AdButtonIdGenerator.idCounter

        /**
         * 广告按钮跳转类型
         */
        fun resolveButtonType(adModel: AdModel): String {
            // Non-native ads return their raw commonType, or "unknown" when it is null. For native
            // ads, a specific type wins only when its field is non-empty, and otherwise a web or
            // open URL gives "web". Example: commonType "app" with an empty downloadUrl and a set
            // webUrl resolves to "web". "form" and "counsel" both depend on formUrl.
            val commonType = adModel.commonType()
            if (!adModel.isNativeAd) {
                return commonType ?: "unknown"
            }
            if (commonType == "app" && !adModel.downloadUrl.isNullOrEmpty()) {
                return "app"
            }
            if (commonType == "action" && !adModel.phoneNumber.isNullOrEmpty()) {
                return "action"
            }
            if (commonType == "form" && !adModel.formUrl.isNullOrEmpty()) {
                return "form"
            }
            if (commonType == "counsel" && !adModel.formUrl.isNullOrEmpty()) {
                return "counsel"
            }
            if (!adModel.webUrl.isNullOrEmpty() || !adModel.openUrl.isNullOrEmpty()) {
                return "web"
            }
            return "unknown"
        }

        fun getJumpCtrl(adFeedCell: AdFeedCell?): Int {
            // When the cell, adInfo or actionCtrl is missing, the result is
            // CLICK_JUMP_LANDING_PAGE. handleDownloadClick sends that value to its else branch,
            // which starts the download through onClick.
            return adFeedCell?.adInfo?.actionCtrl?.jumpCtrl ?: AdActionCtrl.CLICK_JUMP_LANDING_PAGE
        }
    }

    /** 全局点击监听 */
    interface GlobalClickListener {
        /**
         * Codes passed by this class: 0 for the unsupported fallback, 1 for download, 2 for call,
         * 3 for the form, 4 for consult and 5 for more. Buttons bound through the pangolinAdModel
         * path never call it.
         */
        fun onButtonClick(buttonType: Int)
    }

    /**
     * tag, referPrefix and clickLabel make up every click event sent from this button. The flags
     * choose which extra events are sent, and lpRefer is passed to the light web page.
     */
    class ClickLogConfig(
        val tag: String,
        val referPrefix: String = "",
        val clickLabel: String = "click",
        val isLandingPage: Boolean = false,
        val isInStreamAd: Boolean = false,
        val isDrawAd: Boolean = false,
        val isMyCardAd: Boolean = false,
        val lpRefer: String = "",
        val downloadRefer: String? = null,
        val shortPlayLogRefer: String? = null
    ) {
        var isBound: Boolean = false
    }

    private var dependencyCenter: DependencyContainer? = null
    private var adFeedCell: AdFeedCell? = null
    private var logConfig: ClickLogConfig = EMBEDDED_CONFIG
    /**
     * This is false until a download is started or a status beyond idle arrives. A cancel or reset
     * clears it.
     */
    private var downloadActive: Boolean = false
    /**
     * Holds the id passed to TTDownloader.bind, so that unbind can later target the same
     * registration.
     */
    private var downloadListenerId: Int = -1

    /**
     * Asked before every typed click handler runs, and a true result consumes the click. The
     * unsupported-type fallback never asks it, and the download handler asks it only while no
     * download is active.
     */
    var clickProxy: AdClickInterceptor? = null
    /**
     * Receives each status after this button has updated its own label.
     */
    var downloadStatusListener: DownloadStatusChangeListener? = null
    var globalClickListener: GlobalClickListener? = null

    /**
     * Resolved only when an app download is bound. When it is null, dispatchClick skips the light
     * web path.
     */
    private var adFeature: LightWebPageController? = null

    /**
     * The unbind has to come before adFeedCell is cleared: with a null cell, setDownloadBound
     * returns early and the TTDownloader registration would remain.
     */
    fun reset() {
        setDownloadBound(false)
        adFeedCell = null
        globalClickListener = null
        clickProxy = null
        downloadActive = false
    }

    fun bindAd(
        dockerContext: DockerContext,
        adCell: AdFeedCell?,
        dependencyCenter: DependencyContainer,
        logConfig: ClickLogConfig
    ) {
        // The cell is stored before the null check, so a cell without an ad model still replaces
        // the previous one.
        adFeedCell = adCell
        this.logConfig = logConfig
        this.dependencyCenter = dependencyCenter

        val commonAd = adCell?.adInfo?.adModel ?: let {
            visibility = GONE
            return
        }

        visibility = VISIBLE
        // A label from AdCellHelper is used only if it has 1 to 6 characters. A 7-character label,
        // an empty one or null falls back to the string resource.
        val buttonText =
            AdCellHelper.getButtonText(adCell)?.takeIf { it.isNotEmpty() && it.length <= 6 }
                ?: dockerContext.getText(R.string.ad_action_button_fallback_text)

        text = buttonText
        // Drops the previous handler. Branches that set no new listener, such as a pangolinAdModel
        // with a type other than "app", are then left with none.
        setOnClickListener(null)

        // Ads that carry a pangolinAdModel skip resolveButtonType entirely. Only the "app" type
        // gets wired, and that is done through its bind helper, not TTDownloader.
        val pangolinModel = commonAd.pangolinAdModel
        if (pangolinModel != null) {
            when (commonAd.commonType()) {
                "app" -> bindPangolinDownload(commonAd)
            }
            return
        }

        when (resolveButtonType(commonAd)) {
            "app" -> bindAppDownloadClick(dockerContext, commonAd)
            "web" -> bindMoreClick(dockerContext, commonAd)
            "form" -> bindReserveClick(dockerContext, commonAd)
            "counsel" -> bindConsultClick(dockerContext, commonAd)
            "action" -> bindCallClick(dockerContext, commonAd)
            else -> setOnClickListener(object : FreqLimitClickListener() {
                // Unsupported types are still reported as a "more_button" click, then logged as an
                // error, with no navigation.
                override fun doClick(v: View) {
                    globalClickListener?.onButtonClick(0)
                    AdEventReporter.instance.logClickEvent(
                        commonAd,
                        logConfig.tag,
                        logConfig.referPrefix + "more_button",
                        logConfig.clickLabel
                    )
                    Logger.e(TAG, "unsupported ad data")
                }
            })
        }
    }

    private fun bindPangolinDownload(commonAd: AdModel) {
        // Without a bind helper, nothing is registered and the button keeps no click listener.
        val bindHelper = commonAd.getAdBindHelper()
        if (bindHelper != null) {
            bindHelper.bindDownloadListener(PangolinAdUtil.wrapDownloadListener(this))
        }
    }

    // region App 下载
    private fun bindAppDownloadClick(ctx: DockerContext, commonAd: AdModel) {
        AdModelCache.cache(commonAd)
        // Binding reads adFeedCell, which bindAd has already set. It only does something for
        // app-type models with a download URL.
        setDownloadBound(true)
        // Each binding starts with the flag cleared. Later status callbacks from the downloader
        // set it again.
        downloadActive = false
        adFeature = dependencyCenter?.resolve(LightWebPageController::class.java)

        setOnClickListener(object : FreqLimitClickListener() {
            override fun doClick(v: View) {
                globalClickListener?.onButtonClick(1)
                val tag = logConfig.tag
                val refer = logConfig.referPrefix + "download_button"

                // Once a download is active, the interceptor is no longer asked, so pause, resume
                // and install clicks always reach the downloader.
                if (!downloadActive && shouldInterceptClick(tag, refer)) {
                    return
                }

                val jumpCtrl = getJumpCtrl(adFeedCell)
                dispatchClick(commonAd, ctx, jumpCtrl)
            }
        })
    }

    private fun shouldInterceptClick(adTag: String, eventTag: String): Boolean {
        // A missing proxy counts as "don't intercept".
        return clickProxy?.intercept(adTag, eventTag) == true
    }

    private fun dispatchClick(commonAd: AdModel, ctx: DockerContext, jumpCtrl: Int) {
        // Light Web 优先级最高
        if (!commonAd.lightWebUrl.isNullOrEmpty() && !downloadActive) {
            val lightWebFeature = adFeature
            if (lightWebFeature?.isUserLoggedIn() == true) {
                val activity = ctx.activity
                // Without an activity, the click stops at the return below and does not fall back
                // to the download.
                if (activity != null) {
                    AdJumpHelper.instance.runWithStoragePermission(activity, object : Runnable {
                        override fun run() {
                            // The "free" click is reported only outside landing pages. The
                            // other-show event and the page opening happen in both cases.
                            if (!logConfig.isLandingPage) {
                                AdEventReporter.instance.logClickEvent(
                                    commonAd,
                                    "feed_ad",
                                    "free"
                                )
                            }
                            AdEventReporter.instance.logOtherShowFromRefer(
                                commonAd,
                                logConfig.lpRefer
                            )
                            adFeature?.show(logConfig.lpRefer)
                        }
                    })
                }
                return
            }
        }

        handleDownloadClick(ctx, commonAd, jumpCtrl)
    }

    private fun handleDownloadClick(ctx: DockerContext, commonAd: AdModel, jumpCtrl: Int) {
        // 信息流内或 Draw 广告在下载未开始时上报按钮点击
        if ((logConfig.isInStreamAd || logConfig.isDrawAd) && !downloadActive &&
            (jumpCtrl == AdActionCtrl.CLICK_SHOW_DIALOG ||
                jumpCtrl == AdActionCtrl.CLICK_SHOW_HALF_SCREEN_DIALOG) &&
            !TTDownloader.inst(context).isStarted(commonAd.downloadUrl)
        ) {
            AdEventReporter.instance.logClickEvent(
                commonAd,
                logConfig.tag,
                logConfig.referPrefix + "download_button",
                logConfig.clickLabel
            )
        }

        // An active download skips the dialogs, so repeated taps act directly on the existing
        // task.
        if (downloadActive) {
            onClick()
            return
        }

        // CLICK_SHOW_DIALOG opens the download dialog, and CLICK_SHOW_HALF_SCREEN_DIALOG opens the
        // half-screen one. Any other value, including the landing-page default, starts the
        // download at once.
        when (jumpCtrl) {
            AdActionCtrl.CLICK_SHOW_DIALOG -> {
                openDialogOrPage(true, ctx, commonAd)
            }

            AdActionCtrl.CLICK_SHOW_HALF_SCREEN_DIALOG -> {
                openDialogOrPage(false, ctx, commonAd)
            }

            else -> {
                onClick()
            }
        }
    }

    /**
     * 下弹或半屏弹详情页
     */
    private fun openDialogOrPage(isDownDialog: Boolean, ctx: DockerContext, commonAd: AdModel) {
        // When the app package info is incomplete, the generic ad jump is used instead of a
        // dialog, and no download_button event is reported.
        if (!AdCellHelper.hasAppPkgInfoComplete(adFeedCell)) {
            val adCell = adFeedCell
            if (adCell != null) {
                AdJumpHelper.instance.onAdClick(context, JumpConfig(adCell))
            }
            return
        }
        reportDownloadEvent(commonAd)
        val intent = if (isDownDialog) {
            Intent(context, AdAppDownloadDialogActivity::class.java)
        } else {
            Intent(context, AdHalfScreenDialogActivity::class.java)
        }
        // 确保从非 Activity 上下文启动时有 FLAG_ACTIVITY_NEW_TASK
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // The cast throws ClassCastException at runtime if the model does not implement
        // Serializable.
        intent.putExtra("ad_model", commonAd as Serializable)
        AdJumpHelper.instance.setAdService(this)
        context.startActivity(intent)
    }

    private fun reportDownloadEvent(commonAd: AdModel?) {
        // Any Throwable from reporting is caught, so a failed log does not stop the dialog from
        // opening.
        try {
            if (commonAd != null) {
                AdEventReporter.instance.logClickEvent(
                    commonAd,
                    logConfig.tag,
                    logConfig.referPrefix + "download_button",
                    logConfig.clickLabel,
                    null
                )
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onClick() {
        // Does nothing when no ad model is bound.
        val ad = adFeedCell?.adInfo?.adModel ?: return
        // Set before the download call, so the next tap skips the interceptor and the dialogs even
        // before any status callback arrives.
        downloadActive = true
        val ttDownloader = TTDownloader.inst(context)

        // 信息流内或 Draw 广告在下载未开始时上报按钮点击
        if ((logConfig.isInStreamAd || logConfig.isDrawAd) && !TTDownloader.inst(context)
                .isStarted(ad.downloadUrl)
        ) {
            AdEventReporter.instance.logClickEvent(
                ad,
                logConfig.tag,
                logConfig.referPrefix + "download_button",
                logConfig.clickLabel
            )
        }

        // Hands the URL, ad id, an event config built from logConfig and a controller for this ad
        // to the downloader, which decides whether to start, pause or resume.
        ttDownloader.action(
            ad.downloadUrl,
            ad.id,
            2,
            AdDownloadEventConfigFactory.instance.buildButtonEventConfig(logConfig),
            AdDownloadControllerFactory.instance.createDownloadController(ad)
        )
    }

    /**
     * This is true once a download was triggered here or any status beyond idle was reported. It
     * becomes false again on cancel, reset or rebind.
     */
    override fun canHandle(): Boolean = downloadActive

    private fun setDownloadBound(bind: Boolean) {
        // For any other ad both bind and unbind do nothing, which leaves downloadListenerId as it
        // was.
        val ad =
            adFeedCell?.adInfo?.adModel?.takeIf { it.isAppType && !it.downloadUrl.isNullOrEmpty() }
                ?: return

        val ttDownloader = TTDownloader.inst(context)
        if (bind) {
            // Ids come from the counter shared with AdButtonIdGenerator, so no two bindings reuse
            // an id. An id of -1 means nothing is bound, which is why unbind is skipped then.
            downloadListenerId = bindIdCounter.incrementAndGet()
            ttDownloader.addDownloadCompletedListener(this)
            ttDownloader.bind(
                downloadListenerId,
                this,
                AdDownloadModelFactory.instance.createDownloadModel(ad)
            )
        } else {
            // The completed listener is removed first, even when there is no bound id to unbind.
            ttDownloader.removeDownloadCompletedListener(this)
            ad.downloadUrl?.let { url ->
                if (url.isNotEmpty() && downloadListenerId >= 0) {
                    ttDownloader.unbind(url, downloadListenerId)
                    downloadListenerId = -1
                }
            }
        }
    }
    // endregion

    // region 拨号
    private fun bindCallClick(ctx: DockerContext, commonAd: AdModel) {
        // Dialing happens before the click and click_call events are sent.
        setOnClickListener(object : FreqLimitClickListener() {
            override fun doClick(v: View) {
                globalClickListener?.onButtonClick(2)
                val tag = logConfig.tag
                val refer = logConfig.referPrefix + "call_button"
                if (shouldInterceptClick(tag, refer)) return
                PhoneCallUtils.callPhone(ctx, commonAd.phoneNumber)
                AdEventReporter.instance.logClickEvent(commonAd, tag, refer, logConfig.clickLabel)
                AdEventReporter.instance.postAdEvent(commonAd, tag, "click_call", refer)
            }
        })
    }
    // endregion

    // region 表单按钮
    private fun bindReserveClick(ctx: DockerContext, commonAd: AdModel) {
        setOnClickListener(object : FreqLimitClickListener() {
            override fun doClick(v: View) {
                globalClickListener?.onButtonClick(3)
                val tag = logConfig.tag
                val refer = logConfig.referPrefix + "reserve_button"
                // An intercepted click reports nothing and shows no form.
                if (shouldInterceptClick(tag, refer)) return

                AdEventReporter.instance.logClickEvent(commonAd, tag, refer, logConfig.clickLabel)

                AdFormDialog.show(
                    ctx.activity,
                    commonAd,
                    object : AdFormDialog.FormDialogCallback {
                        // While the form is visible, the play tracker, if resolved, and the shared
                        // video player are both paused. onHidden undoes both.
                        override fun onShown() {
                            AdEventReporter.instance.postAdEvent(commonAd, tag, "othershow", "form")
                            val tracker = dependencyCenter?.resolve(
                                AdVideoPlayTracker::class.java
                            )
                            if (tracker != null) tracker.setPaused(true)
                            VideoPlayerManager.pause()
                        }

                        override fun onHidden() {
                            dependencyCenter?.resolve(AdVideoPlayTracker::class.java)
                                ?.setPaused(false)
                            VideoPlayerManager.resume()
                        }

                        override fun onCancel() {
                            AdEventReporter.instance.postAdEvent(
                                commonAd,
                                tag,
                                "form_cancel",
                                "form"
                            )
                        }

                        // Every result code except 2 is reported as an otherclick on form_button.
                        override fun onResult(resultCode: Int) {
                            if (resultCode != 2) {
                                AdEventReporter.instance.postAdEvent(
                                    commonAd,
                                    tag,
                                    "otherclick",
                                    "form_button"
                                )
                            }
                        }
                    }
                )
            }
        })
    }
    // endregion

    // region 咨询按钮
    private fun bindConsultClick(ctx: DockerContext, commonAd: AdModel) {
        // The consult page is loaded from formUrl, the same field the form type depends on.
        setOnClickListener(object : FreqLimitClickListener() {
            override fun doClick(v: View) {
                globalClickListener?.onButtonClick(4)

                val tag = logConfig.tag
                val refer = logConfig.referPrefix + "consult_button"
                if (shouldInterceptClick(tag, refer)) return

                AdEventReporter.instance.logClickEvent(commonAd, tag, refer, logConfig.clickLabel)
                AdBrowserActivity.openAdInBrowser(
                    ctx,
                    commonAd,
                    tag,
                    commonAd.formUrl
                )
            }
        })
    }
    // endregion

    // region 更多按钮
    private fun bindMoreClick(ctx: DockerContext, commonAd: AdModel) {
        setOnClickListener(object : FreqLimitClickListener() {
            // The actual destination is chosen by AdJumpHelper.jumpToAd, after the click has been
            // reported.
            override fun doClick(v: View) {
                globalClickListener?.onButtonClick(5)

                val tag = logConfig.tag
                val refer = logConfig.referPrefix + "more_button"
                if (shouldInterceptClick(tag, refer)) return

                AdEventReporter.instance.logClickEvent(commonAd, tag, refer, logConfig.clickLabel)

                // 使用 AdJumpHelper 统一处理跳转
                AdJumpHelper.instance.jumpToAd(ctx, commonAd, tag, refer)
            }
        })
    }
    // endregion

    // region 下载状态回调
    override fun onIdle() {
        // Uses the same 1-to-6-character rule as bindAd, but with the download fallback text.
        // downloadActive is left as it is.
        val label = AdCellHelper.getButtonText(adFeedCell)?.takeIf {
            it.isNotEmpty() && it.length <= 6
        } ?: context.getText(R.string.ad_action_button_download_fallback_text)
        text = label
        downloadStatusListener?.onIdle()
    }

    /**
     * Each two-argument status callback follows one pattern: mark the download active, show the
     * next action's label, then forward the status to downloadStatusListener.
     */
    override fun onDownloadStart(downloadModel: DownloadModel, controller: DownloadController?) {
        downloadActive = true
        setText(R.string.ad_download_pause)
        downloadStatusListener?.onDownloadStart(downloadModel, controller)
    }

    override fun onDownloadPaused(info: DownloadShortInfo?, progress: Int) {
        downloadActive = true
        setText(R.string.ad_download_resume)
        downloadStatusListener?.onDownloadPaused(info, progress)
    }

    override fun onDownloadFailed(info: DownloadShortInfo?) {
        downloadActive = true
        setText(R.string.ad_download_click_restart)
        downloadStatusListener?.onDownloadFailed(info)
    }

    override fun onDownloadActive(info: DownloadShortInfo?, progress: Int) {
        downloadActive = true
        setText(R.string.ad_download_pause)
        downloadStatusListener?.onDownloadActive(info, progress)
    }

    override fun onDownloadFinished(info: DownloadShortInfo?) {
        downloadActive = true
        setText(R.string.ad_download_install)
        downloadStatusListener?.onDownloadFinished(info)
    }

    override fun onInstalled(info: DownloadShortInfo?) {
        downloadActive = true
        setText(R.string.ad_download_open_app)
        downloadStatusListener?.onInstalled(info)
    }

    /**
     * The completed listener is registered without a model or id, so callbacks may concern other
     * downloads. Each one is posted to the UI thread and handled only when its package matches the
     * bound ad. With no bound cell, appPackage is null, so a null package name also matches.
     */
    override fun onDownloadStart(
        downloadModel: DownloadModel,
        controller: DownloadController?,
        logCfg: DownloadEventConfig?
    ) {
        post {
            if (downloadModel.packageName == adFeedCell?.adInfo?.adModel?.appPackage) {
                onDownloadStart(downloadModel, controller)
            }
        }
    }

    override fun onDownloadFailed(
        downloadInfo: DownloadInfo,
        err: BaseException?,
        pkgName: String?
    ) {
        post {
            if (pkgName == adFeedCell?.adInfo?.adModel?.appPackage) {
                // The full DownloadInfo is reduced to a DownloadShortInfo so the two-argument
                // handler and the forwarded listener receive the same type.
                val info = DownloadShortInfo().apply {
                    updateFromNewDownloadInfo(downloadInfo)
                }
                onDownloadFailed(info)
            }
        }
    }

    override fun onDownloadFinished(downloadInfo: DownloadInfo, pkgName: String?) {
        // The flag and the label are updated on the UI thread for the bound package only.
        post {
            if (pkgName == adFeedCell?.adInfo?.adModel?.appPackage) {
                downloadActive = true
                val info = DownloadShortInfo().apply {
                    updateFromNewDownloadInfo(downloadInfo)
                }
                onDownloadFinished(info)
            }
        }
    }

    /**
     * Builds a DownloadShortInfo the same way as the failure path and passes it to the
     * two-argument onInstalled, which updates the label and forwards the status.
     */
    override fun onInstalled(dlInfo: DownloadInfo?, pkgName: String?) {
        post {
            if (pkgName == adFeedCell?.adInfo?.adModel?.appPackage) {
                downloadActive = true
                val info = DownloadShortInfo().apply {
                    updateFromNewDownloadInfo(dlInfo)
                }
                onInstalled(info)
            }
        }
    }

    /**
     * Matching uses the package name on the DownloadInfo itself. A cancel clears the flag and
     * rebinds under a fresh id from the counter. onIdle then restores the label without clearing
     * the flag a second time.
     */
    override fun onCanceled(downloadInfo: DownloadInfo) {
        post {
            if (downloadInfo.packageName == adFeedCell?.adInfo?.adModel?.appPackage) {
                downloadActive = false
                setDownloadBound(false)
                setDownloadBound(true)
                onIdle()
            }
        }
    }
    // endregion
}
