package com.bytedance.android.ad.rewarded.web

import android.app.Activity
import com.ss.android.excitingvideo.jsbridge.IJsBridgeMethod
import com.ss.android.excitingvideo.model.BaseAd
import org.json.JSONObject

/** Makes the web container of a reward ad for a page type ("common_webview" or "playable"). */
interface WebDelegateFactoryBase {
    fun createDelegate(
        activity: Activity,
        type: String,
        url: String,
        adJson: JSONObject?,
        ad: BaseAd,
        methods: MutableList<out IJsBridgeMethod>?
    ): WebContainer?
}
