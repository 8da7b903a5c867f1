/*
 * Decides once per WebView whether landing-page security handling runs, attaches the resource
 * extension to a container WebView when it does, and reports the enabled and blocked outcome. The
 * lazy mEnable check reads the settings and sets enabled and blocked as side effects, so it has to
 * run before those flags are reported; init forces it first.
 */
package com.bytedance.android.ad.security.adlp.res

import android.webkit.WebView
import com.bytedance.android.ad.security.adlp.settings.AdLpResUploadSettings
import com.bytedance.android.ad.security.adlp.cache.DedupCache
import com.bytedance.android.ad.security.api.adlp.IAdMobileAISecService
import com.bytedance.android.ad.security.api.util.SecLogger
import com.bytedance.android.ad.security.api.util.SecReporter
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.webx.core.webview.WebViewContainer
import org.json.JSONObject

internal class AdLpSecResourceManager(
    private val mWebView: WebView,
    private val mCid: String,
    private val mLogExtra: String,
    private val mWebUrl: String?
) {

    private val settings = AdLpResUploadSettings.getSettings()

    private var enabled = false

    private var blocked = false

    /**
     * The log extra can switch the check off: its web_inspector field holds a nested JSON string,
     * and a nested object with disable true yields false, while a missing or malformed value
     * counts as not disabled.
     */
    private val mEnable: Boolean by lazy {
        val disableInspector = try {
            JSONObject(JSONObject(mLogExtra).optString("web_inspector")).optBoolean("disable", false)
        } catch (e: Exception) {
            false
        }
        when {
            disableInspector -> false
            settings.getWebReportConfig()?.isEnabled() == true
                    || (settings.getImageScanConfig()?.isEnabled() == true
                    && ServiceManager.getService(IAdMobileAISecService::class.java)
                ?.isPitayaEnvReady() == true) -> {
                // enabled stays true even when frequency control or the block list then vetoes the
                // URL, so the report can show is_enabled 1 together with is_blocked 1.
                this.enabled = true
                if (settings.getWebRequestConfig()?.isEnableFrequencyControl == true
                    && DedupCache.isRecorded(mWebUrl)
                ) {
                    blocked = true
                    false
                } else if (settings.getWebRequestConfig()?.isInBlockList(mWebUrl) == true) {
                    blocked = true
                    false
                } else {
                    true
                }
            }
            else -> false
        }
    }

    private val extension = AdLpSecResourceExtension(this, mCid, mLogExtra, mWebUrl, mWebView)


    init {
        SecLogger.i(
            TAG,
            "init :: canWebReport == ${settings.getWebReportConfig()?.isEnabled()}" +
                    " , canPornInspector == ${settings.getImageScanConfig()?.isEnabled()}"
        )
        // Reading mEnable here evaluates the lazy check, so enabled and blocked are set before the
        // report below; a WebView that is not a WebViewContainer never gets the extension.
        if (mEnable && mWebView is WebViewContainer) {
            SecLogger.i(TAG, "init :: start web report")
            mWebView.extendableContext?.let {
                it.a(extension)
            }
        }
        SecReporter.report(
            "web_report_init_status",
            "ad_web_sec",
            mLogExtra,
            mCid,
            JSONObject()
                .putOpt("web_url", mWebUrl ?: "")
                .putOpt("is_enabled", if (enabled) 1 else 0)
                .putOpt("is_blocked", if (blocked) 1 else 0)
        )
    }

    fun attachWebView() {
        if (mEnable) {
            extension.onWebViewDetached(mWebView)
        }
    }

    fun getResUploadSettings() = settings

    internal companion object {
        private const val TAG = "AdLpSecResourceManager"
    }

}
