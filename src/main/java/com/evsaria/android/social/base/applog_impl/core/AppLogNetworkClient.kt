package com.evsaria.android.social.base.applog_impl.core

import com.bytedance.common.utility.NetworkClient

/**
 * The network client AppLog installs as the default: the app's requests (through the client that
 * was the default before) with the common params added when asked for.
 */
class AppLogNetworkClient : NetworkClient() {
    private val base: NetworkClient = getDefault()

    override fun get(url: String?, headers: MutableMap<String, String>?, reqContext: ReqContext?): String? =
        base.get(withParams(url, reqContext), headers, reqContext)

    override fun post(url: String?, data: ByteArray?, headers: MutableMap<String, String>?, reqContext: ReqContext?): String? =
        base.post(withParams(url, reqContext), data, headers, reqContext)

    private fun withParams(url: String?, reqContext: ReqContext?): String? {
        if (url == null || reqContext?.addCommonParams == false) return url
        return com.ss.android.common.applog.AppLog.addCommonParams(url, true)
    }
}
