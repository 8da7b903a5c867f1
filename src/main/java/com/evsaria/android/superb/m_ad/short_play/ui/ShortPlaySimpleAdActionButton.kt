/*
 * Drives a text button that acts as the call-to-action for an ad inside short-play content. bindAd
 * takes the ad's type from resolveType and installs one click listener for that type: landing
 * page, phone call, app download, form or in-app browser. For app ads the button binds to
 * TTDownloader under a fresh id, so its status callbacks rewrite the label and are forwarded to
 * downloadStatusListener. adModel, downloading and downloadId are shared by the click path, the
 * download callbacks and the attach/detach hooks. bindAd must run before any click does anything.
 */
package com.evsaria.android.superb.m_ad.short_play.ui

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
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.superb.i_ad.interfaces.AdActionHandler
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.download.factory.AdDownloadControllerFactory
import com.evsaria.android.superb.m_ad.download.factory.AdDownloadEventConfigFactory
import com.evsaria.android.superb.m_ad.download.factory.AdDownloadModelFactory
import com.evsaria.android.superb.m_ad.interfaces.AdClickInterceptor
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdEventReporter
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.superb.m_ad.util.AdModelPreparer
import com.evsaria.android.superb.m_ad.util.PhoneCallUtils
import com.evsaria.android.superb.m_ad.view.AdAppDownloadDialogActivity
import com.evsaria.android.superb.m_ad.view.AdBrowserActivity
import com.evsaria.android.superb.m_ad.view.AdFormDialog
import com.evsaria.android.superb.m_ad.view.AdHalfScreenDialogActivity
import com.evsaria.android.superb.m_ad.widget.AdButtonIdGenerator
import com.evsaria.android.superb.m_ad.widget.SimpleAdActionButton
import com.evsaria.android.supvideoview.player.manager.VideoPlayerManager
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.ActivityStackManager
import com.evsaria.android.utils.log.Logger
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger

/**
 * 短剧广告精简版按钮控件
 */
class ShortPlaySimpleAdActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), DownloadStatusChangeListener, DownloadCompletedListener, AdActionHandler {
    /**
     * Holds the last non-null model given to bindAd; download callbacks compare their package
     * against this model's appPackage.
     */
    private var adModel: AdModel? = null
    var downloadStatusListener: DownloadStatusChangeListener? = null
    var globalClickListener: GlobalClickListener? = null
    /**
     * Turns true on onClick and on every download status callback, and turns false only in
     * setupAppAdClick and onCanceled; while true, an app-ad click goes straight to the downloader
     * instead of opening the download dialog.
     */
    private var downloading = false

    var clickProxy: AdClickInterceptor? = null

    /**
     * -1 means not bound to TTDownloader; onAttachedToWindow uses a negative value to decide
     * whether to bind again.
     */
    private var downloadId = -1

    /**
     * Both log values are overwritten on each non-null bindAd and are passed to every event report
     * and download config.
     */
    private var logTag = "embeded_ad"
    private var logRefer = ""

    /**
     * 广告动作函数
     */
    fun bindAd(
        context: Context,
        model: AdModel?,
        logTag: String,
        logRefer: String,
    ) {
        // A null model only hides the button; the previous adModel and any downloader binding stay
        // as they were.
        if (model == null) {
            visibility = GONE
            return
        }
        
        this.logTag = logTag
        this.logRefer = logRefer
        // Runs while adModel still holds the previous ad, so the unbind releases the old ad's
        // download id before the new model replaces it.
        bindDownloader(false)
        adModel = model
        visibility = View.VISIBLE
        
        // 设置按钮文本
        val buttonText = AdModel.getButtonText(model)?.takeIf { 
            // The ad's label is kept only if it has 1 to 4 characters; a 6-character label, or a
            // missing one, falls back to the resource text.
            it.isNotEmpty() && it.length <= 4 
        } ?: context.getText(R.string.ad_action_button_fallback_text)
        
        text = buttonText

        // 设置点击事件
        setOnClickListener(null)

        // Every branch installs its own listener, so a click's behaviour depends only on the type
        // string resolved here.
        when (resolveType(model)) {
            "web" -> setupLandingClick(context, model)
            "action" -> setupPhoneClick(context, model)
            "app" -> setupAppAdClick(model)
            "form" -> setupFormClick(model)
            "counsel" -> setupBrowserClick(context, model)
            else -> {
                // Unknown types skip the click proxy, but still report the click and notify
                // globalClickListener with index 0.
                setOnClickListener(object : FreqLimitClickListener() {
                    override fun doClick(v: View) {
                        globalClickListener?.onGlobalClick(0)
                        AdEventReporter.logClickEvent(model, logTag, logRefer, "click")
                        Logger.e(TAG, "unsupported ad data")
                    }
                })
            }
        }
    }

    private fun setupAppAdClick(model: AdModel) {
        // Rebinds under a new id and clears downloading, so the first click after a bind opens the
        // download dialog rather than acting on the download.
        AdModelPreparer.prepare(model)
        bindDownloader(true)
        downloading = false
        
        setOnClickListener(object : FreqLimitClickListener() {
            override fun doClick(v: View) {
                // The proxy is consulted only before a download starts; once downloading, clicks
                // always reach the downloader, for example to pause or resume.
                if (!downloading) {
                    if (dispatchClickProxy(logTag, logRefer)) {
                        return
                    }
                }
                bindOrDownload(model, getLandingClickType())
            }
        })
    }

    /**
     * 分发代理点击事件
     */
    private fun dispatchClickProxy(tag: String, ref: String): Boolean {
        // A missing proxy counts as not intercepted.
        if (clickProxy?.intercept(tag, ref) == true) {
            return true
        }
        return false
    }

    /**
     * 绑定或下载函数
     */
    private fun bindOrDownload(
        model: AdModel,
        lastClickType: Int,
    ) {
        handleAdClick(model, lastClickType)
    }

    private fun handleAdClick(
        model: AdModel,
        lastClickType: Int,
    ) {
        // Routes to onClick once a download is under way; otherwise it opens the download dialog
        // through openAdPage.
        if (downloading) {
            onClick()
            return
        }
        openAdPage(true, model)
    }

    /**
     * Also the AdActionHandler entry point, since openAdPage registers this button with
     * AdJumpHelper.setAdService. It does nothing without a bound model, and it sets downloading
     * first so later taps on the button skip the dialog.
     */
    override fun onClick() {
        val model = adModel ?: return
        downloading = true
        
        // Starts or continues the download for the model's URL and id, with event config built
        // from the current log tag and refer and a controller built for this model.
        TTDownloader.inst(context).action(
            model.downloadUrl,
            model.id,
            2, 
            AdDownloadEventConfigFactory.buildButtonEventConfig(
                SimpleAdActionButton.ClickLogConfig(
                    logTag,
                    logRefer,
                    "click",
                    false,
                    false,
                    false,
                    false,
                    "feed_icon_button",
                    shortPlayLogRefer = logRefer
                ), 
                true
            ), 
            AdDownloadControllerFactory.createDownloadController(model)
        )
    }

    /**
     * Reports whether a download has been started or reported for this button.
     */
    override fun canHandle(): Boolean = downloading

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val model = adModel ?: return
        // Rebinds after a detach, which reset downloadId to -1, but only for app ads; a button
        // that is still bound is left alone.
        if (downloadId < 0 && resolveType(model) == "app") {
            bindDownloader(true)
        }
    }

    override fun onDetachedFromWindow() {
        // Unbinding on detach removes the completed-listener registration and the id binding
        // before the view leaves the window.
        bindDownloader(false)
        super.onDetachedFromWindow()
    }

    private fun openAdPage(
        ignoreWifiAutoDownload: Boolean,
        model: AdModel,
    ) {
        // With complete app info the click is reported here and a dialog activity gets the model;
        // otherwise AdJumpHelper.jumpToAd takes over without this method reporting the click.
        if (AdCellHelper.isAppInfoComplete(model)) {
            reportClick(model)
            // The only caller passes true, so the click path always opens
            // AdAppDownloadDialogActivity.
            val intent = if (ignoreWifiAutoDownload) {
                Intent(context, AdAppDownloadDialogActivity::class.java)
            } else {
                Intent(context, AdHalfScreenDialogActivity::class.java)
            }
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The cast throws ClassCastException at runtime if the model is not Serializable.
            intent.putExtra("ad_model", model as Serializable)
            AdJumpHelper.setAdService(this)
            context.startActivity(intent)
        } else {
            AdJumpHelper.jumpToAd(
                context, 
                model, 
                eventTag = logTag, 
                refer = logRefer
            )
        }
    }

    private fun reportClick(model: AdModel?) {
        // Any failure while reporting is printed and swallowed, so the dialog still opens.
        try {
            if (model == null) return
            AdEventReporter.logClickEvent(model, logTag, logRefer, "click", null)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 绑定下载器函数
     */
    private fun bindDownloader(bind: Boolean) {
        // Does nothing unless the current model is an app ad with a non-empty download URL; this
        // also covers a null adModel.
        adModel?.takeIf { it.isAppType && !it.downloadUrl.isNullOrEmpty() }?.let { model ->
            val downloader = TTDownloader.inst(context)
            if (bind) {
                // Each bind takes a new id from the counter obtained from AdButtonIdGenerator.
                downloadId = downloadIdGenerator.incrementAndGet()
                downloader.addDownloadCompletedListener(this)
                // Binding registers this button as the status listener for the new id, so onIdle,
                // onDownloadActive and the other status callbacks update its label.
                downloader.bind(downloadId, this, AdDownloadModelFactory.createDownloadModel(model))
            } else {
                downloader.removeDownloadCompletedListener(this)
                // Unbinds only when an id is held, then resets it to -1, so unbinding twice calls
                // unbind once.
                model.downloadUrl?.takeIf { it.isNotEmpty() && downloadId >= 0 }?.let { url ->
                    downloader.unbind(url, downloadId)
                    downloadId = -1
                }
            }
        }
    }

    /**
     * 设置电话点击事件
     */
    private fun setupPhoneClick(context: Context, model: AdModel) {
        setOnClickListener(object : FreqLimitClickListener() {
            override fun doClick(v: View) {
                // A phone ad dials the number first, then logs the generic click and a separate
                // click_call event.
                if (dispatchClickProxy(logTag, logRefer)) {
                    return
                }
                PhoneCallUtils.dial(context, model.phoneNumber)
                AdEventReporter.logClickEvent(model, logTag, logRefer, "click")
                AdEventReporter.postAdEvent(model, logTag, "click_call", logRefer)
            }
        })
    }

    /**
     * 设置表单点击事件
     */
    private fun setupFormClick(model: AdModel) {
        setOnClickListener(object : FreqLimitClickListener() {
            override fun doClick(v: View) {
                if(dispatchClickProxy(logTag, logRefer)){
                    return
                }
                
                AdEventReporter.logClickEvent(model, logTag, logRefer, "click")
                // The form dialog is shown over the current top activity, not the button's
                // context; onShown and onHidden tell VideoPlayerManager an overlay is up or gone.
                val activity = ActivityStackManager.getValidTopActivity()
                AdFormDialog.show(activity, model, object : AdFormDialog.FormDialogCallback {
                    override fun onShown() {
                        AdEventReporter.postAdEvent(model, logTag, "othershow", "form")
                        VideoPlayerManager.onOverlayShown()
                    }

                    override fun onHidden() {
                        VideoPlayerManager.onOverlayHidden()
                    }

                    override fun onCancel() {
                        AdEventReporter.postAdEvent(model, logTag, "form_cancel", "form")
                    }

                    override fun onResult(button: Int) {
                        // Every result except button 2 reports an otherclick event.
                        if (button != 2) {
                            AdEventReporter.postAdEvent(model, logTag, "otherclick", "form_button")
                        }
                    }
                })
            }
        })
    }

    /**
     * 设置浏览器点击事件
     */
    private fun setupBrowserClick(context: Context, model: AdModel) {
        setOnClickListener(object : FreqLimitClickListener() {
            override fun doClick(v: View) {
                // Counsel ads open formUrl in AdBrowserActivity, the same field resolveType
                // requires for this type.
                if (dispatchClickProxy(logTag, logRefer))
                    return
                AdEventReporter.logClickEvent(model, logTag, logRefer, "click")
                AdBrowserActivity.start(context, model, logTag, model.formUrl)
            }
        })
    }

    /**
     * 设置落地页点击事件
     */
    private fun setupLandingClick(context: Context, model: AdModel) {
        setOnClickListener(object : FreqLimitClickListener() {
            override fun doClick(v: View) {
                val parentView = parent as? View
                // Landing clicks skip the click proxy; when the button has a View parent,
                // AdCellHelper.handleModelClick may consume the click.
                val handleClick = if (parentView != null) AdCellHelper.handleModelClick(
                    model, parentView, logTag, logRefer, this@ShortPlaySimpleAdActionButton
                ) else false
                // The click is logged before the early return, so it is reported whether or not
                // the helper consumed it.
                AdEventReporter.logClickEvent(model, logTag, logRefer, "click")
                if (handleClick) {
                    return
                }
                AdJumpHelper.jumpToAd(context, model, logTag, logRefer)
            }
        })
    }

    /**
     * 下载状态改变监听器实现
     */
    override fun onIdle() {
        // The idle label uses the download fallback text rather than the generic fallback used in
        // bindAd.
        val buttonText = AdModel.getButtonText(adModel)?.takeIf { 
            it.isNotEmpty() && it.length <= 4 
        } ?: context.getText(R.string.ad_action_button_download_fallback_text)
        
        text = buttonText
        downloadStatusListener?.onIdle()
    }

    override fun onDownloadStart(downloadModel: DownloadModel, downloadController: DownloadController?) {
        // Each status callback marks a download as started, sets the label for its state and
        // forwards the same arguments to downloadStatusListener.
        downloading = true
        setText(R.string.ad_download_pause)
        downloadStatusListener?.onDownloadStart(downloadModel, downloadController)
    }

    override fun onDownloadPaused(shortInfo: DownloadShortInfo?, percent: Int) {
        downloading = true
        setText(R.string.ad_download_resume)
        downloadStatusListener?.onDownloadPaused(shortInfo, percent)
    }

    override fun onDownloadFailed(shortInfo: DownloadShortInfo?) {
        downloading = true
        setText(R.string.ad_download_click_restart)
        downloadStatusListener?.onDownloadFailed(shortInfo)
    }

    override fun onDownloadActive(shortInfo: DownloadShortInfo?, percent: Int) {
        downloading = true
        setText(R.string.ad_download_pause)
        downloadStatusListener?.onDownloadActive(shortInfo, percent)
    }

    override fun onDownloadFinished(shortInfo: DownloadShortInfo?) {
        downloading = true
        setText(R.string.ad_download_install)
        downloadStatusListener?.onDownloadFinished(shortInfo)
    }

    override fun onInstalled(shortInfo: DownloadShortInfo?) {
        downloading = true
        setText(R.string.ad_download_open_app)
        downloadStatusListener?.onInstalled(shortInfo)
    }

    /**
     * 下载完成监听器实现
     */
    override fun onDownloadStart(downloadModel: DownloadModel, downloadController: DownloadController?, downloadEventConfig: DownloadEventConfig?) {
        // These completed-listener callbacks are not tied to this button's id, so each one checks
        // the package against the bound ad and runs through View.post on the UI thread.
        post(Runnable {
            if (downloadModel.getPackageName() != adModel?.appPackage) return@Runnable
            onDownloadStart(downloadModel, downloadController)
        })
    }

    override fun onDownloadFailed(downloadInfo: DownloadInfo, e: BaseException?, searchMatchFirstApp: String?) {
        post(Runnable {
            // The failure, finish and install callbacks match on searchMatchFirstApp rather than
            // the package in downloadInfo.
            if (searchMatchFirstApp != adModel?.appPackage) return@Runnable
            onDownloadFailed(DownloadShortInfo().apply { updateFromNewDownloadInfo(downloadInfo) })
        })
    }

    override fun onDownloadFinished(downloadInfo: DownloadInfo, searchMatchFirstApp: String?) {
        post(Runnable {
            if (searchMatchFirstApp != adModel?.appPackage) return@Runnable
            downloading = true
            onDownloadFinished(DownloadShortInfo().apply { updateFromNewDownloadInfo(downloadInfo) })
        })
    }

    override fun onInstalled(downloadInfo: DownloadInfo?, searchMatchFirstApp: String?) {
        post(Runnable {
            if (searchMatchFirstApp != adModel?.appPackage) return@Runnable
            downloading = true
            onInstalled(DownloadShortInfo().apply { updateFromNewDownloadInfo(downloadInfo) })
        })
    }

    override fun onCanceled(downloadInfo: DownloadInfo) {
        post(Runnable {
            if (downloadInfo.getPackageName() != adModel?.appPackage) return@Runnable
            // A cancel clears downloading, then unbinds and binds again under a fresh id, and
            // restores the idle label, so the next click opens the dialog again.
            downloading = false
            bindDownloader(false)
            bindDownloader(true)
            onIdle()
        })
    }

    /**
     * 全局点击监听器接口
     */
    fun interface GlobalClickListener {
        /**
         * The only caller in this class passes 0.
         */
        fun onGlobalClick(index: Int)
    }

    companion object {
        private val TAG = ShortPlaySimpleAdActionButton::class.java.simpleName
        /**
         * The counter is shared with AdButtonIdGenerator, so buttons that use it never get the
         * same id.
         */
        private val downloadIdGenerator: AtomicInteger = AdButtonIdGenerator.idCounter

        /**
         * 解析广告按钮类型
         */
        fun resolveType(model: AdModel): String {
            val commonType = model.commonType()
            
            // Native ads are checked in the order app, action, form, counsel, web, and each needs
            // its field. For example, commonType app with an empty downloadUrl but a webUrl set
            // resolves to web.
            if(model.isNativeAd){
                // 检查app类型
                if (commonType == "app" && !model.downloadUrl.isNullOrEmpty()) {
                    return "app"
                }

                // 检查action类型
                if (commonType == "action" && !model.phoneNumber.isNullOrEmpty()) {
                    return "action"
                }

                // 检查form类型
                if (commonType == "form" && !model.formUrl.isNullOrEmpty()) {
                    return "form"
                }
                // 检查浏览器类型
                if (commonType == "counsel" && !model.formUrl.isNullOrEmpty()) {
                    return "counsel"
                }
                // 检查web类型
                if (!model.webUrl.isNullOrEmpty() || !model.openUrl.isNullOrEmpty()) {
                    return "web"
                }
            }else{
                // Non-native ads return commonType unchanged, so any value outside the five
                // handled strings lands in bindAd's fallback branch.
                return commonType ?: "unknown"
            }
            
            // 未知类型
            return "unknown"
        }

        /**
         * 获取落地页点击类型
         */
        fun getLandingClickType(): Int {
            // Always returns the landing-page click constant; setupAppAdClick passes it through as
            // lastClickType.
            return AdActionCtrl.CLICK_JUMP_LANDING_PAGE
        }
    }
}
