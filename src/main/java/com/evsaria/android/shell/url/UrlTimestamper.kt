/*
 * Adds a "ts" query parameter holding the server time, clamped to zero or more, to a URL. An empty
 * URL is returned as given. In a local-test channel, URLs containing "api/v1/be/user" are also
 * left unchanged.
 */
package com.evsaria.android.shell.url

import android.text.TextUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import com.evsaria.android.utils.ChannelUtil
import kotlin.jvm.JvmStatic

object UrlTimestamper {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    public fun appendTimestamp(url: String): String? {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(url),
            null,
            patchRedirect,
            true,
            20486
        )
        if (proxy.isSupported) {
            return proxy.result as String?
        } else if (TextUtils.isEmpty(url)) {
            return url
        } else {
            // A timestamp is skipped only when both are true: the channel is local test and the
            // URL contains the user path. Outside local test every URL gets one.
            if (!ChannelUtil.isLocalTest() || !url.contains("api/v1/be/user")) {
                var seconds = BaseNetworkUtils.getServerTime()
                // A negative server time is written as ts=0.
                if (seconds < 0) {
                    seconds = 0
                }
                // Picks "?" when the URL has no query and "&" otherwise. Example: with a time of
                // 123, "h/a" becomes "h/a?ts=123" and "h/a?x=1" becomes "h/a?x=1&ts=123".
                return if (url.indexOf('?') < 0) "$url?ts=$seconds" else "$url&ts=$seconds"
            } else {
                return url
            }
        }
    }
}
