/*
 * Wraps the caller's client, which may be null, in a LoadStateWebViewClient whose onLoadStart,
 * onLoadSuccess and onLoadError hooks each build a fresh AdLog for the given ad and send a v1
 * event with the given activity.
 */
package com.ss.android.excitingvideo.dynamicad

import android.app.Activity
import android.graphics.Bitmap
import android.webkit.WebView
import com.bytedance.android.ad.rewarded.web.LoadStateWebViewClient
import com.bytedance.android.ad.rewarded.web.WebViewClientProvider
import com.ss.android.excitingvideo.log.AdLog
import com.ss.android.excitingvideo.model.BaseAd

/**
 * The playable ad's page client: passes every event to the caller's client and reports the
 * playable's load start, success and failure as ad events.
 */
object PlayableListenerWrapper {
    /**
     * Lets Java call it as PlayableListenerWrapper.createPlayableWebViewClient without going
     * through INSTANCE.
     */
    @JvmStatic
    fun createPlayableWebViewClient(activity: Activity, baseAd: BaseAd, client: WebViewClientProvider?): WebViewClientProvider {
        return object : LoadStateWebViewClient(client) {
            override fun onLoadStart(view: WebView?, url: String?) {
                AdLog.get(baseAd).tag("playable").label("load_start").sendV1(activity)
            }

            override fun onLoadSuccess(view: WebView?, url: String?) {
                AdLog.get(baseAd).tag("playable").label("load_finish").sendV1(activity)
            }

            override fun onLoadError(view: WebView?, url: String?, errorCode: Int, errorMsg: String?) {
                // Only the failure event carries extra data: the error code and message the client
                // reported.
                AdLog.get(baseAd).tag("playable").label("load_fail")
                    .adExtraData("error_code", errorCode).adExtraData("error_msg", errorMsg).sendV1(activity)
            }
        }
    }
}
