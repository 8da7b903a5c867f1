package com.evsaria.android.web.auth

import com.bytedance.sdk.bridge.e

/**
 * Runs authorizers in the order added. Each either decides or calls proceed to ask the next; when
 * none is left the call is refused. reset() rewinds for the next call.
 */
class WebAuthorizerChain {
    private val authorizers = ArrayList<IWebAuthorizer>()
    private var index = 0

    fun add(authorizer: IWebAuthorizer): WebAuthorizerChain {
        authorizers.add(authorizer)
        return this
    }

    fun proceed(url: String?, subscriberMethod: e): Boolean {
        if (index >= authorizers.size) {
            return false
        }
        val next = authorizers[index++]
        return next.isAuthorized(url, subscriberMethod, this)
    }

    fun reset() {
        index = 0
    }
}
