package com.evsaria.android.web.auth

import com.bytedance.sdk.bridge.e

/**
 * Refuses a call that names no method; anything else goes on down the chain.
 */
class DefaultAuthorizer : IWebAuthorizer {
    override fun isAuthorized(url: String?, subscriberMethod: e, chain: WebAuthorizerChain): Boolean {
        if (subscriberMethod.b().isNullOrEmpty()) {
            return false
        }
        return chain.proceed(url, subscriberMethod)
    }
}
