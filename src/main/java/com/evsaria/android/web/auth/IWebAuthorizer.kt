package com.evsaria.android.web.auth

import com.bytedance.sdk.bridge.e

/**
 * One link of the web bridge authorization chain: decides, or hands the call on with
 * chain.proceed.
 */
interface IWebAuthorizer {
    fun isAuthorized(url: String?, subscriberMethod: e, chain: WebAuthorizerChain): Boolean
}
