package com.evsaria.android.sp_module.player.util

import android.net.Uri

/** Tells a network url (http or https with a host) from an id or a local path. */
object UrlChecker {
    @JvmStatic
    fun isValidUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val uri = Uri.parse(url)
        val scheme = uri.scheme?.lowercase() ?: return false
        return (scheme == "http" || scheme == "https") && !uri.host.isNullOrEmpty()
    }
}
