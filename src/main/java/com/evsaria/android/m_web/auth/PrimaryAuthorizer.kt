package com.evsaria.android.m_web.auth

import com.bytedance.sdk.bridge.e
import com.evsaria.android.web.auth.IWebAuthorizer
import com.evsaria.android.web.auth.WebAuthorizerChain

/**
 * First link of WebAuthChain: pages the app ships itself (file:///android_asset/) may call any
 * method; every other page goes on to the scheme and host checks.
 */
class PrimaryAuthorizer : IWebAuthorizer {
    override fun isAuthorized(url: String?, subscriberMethod: e, chain: WebAuthorizerChain): Boolean {
        if (url != null && url.startsWith(LOCAL_ASSET_PREFIX)) {
            return true
        }
        return chain.proceed(url, subscriberMethod)
    }

    companion object {
        const val LOCAL_ASSET_PREFIX = "file:///android_asset/"
    }
}
