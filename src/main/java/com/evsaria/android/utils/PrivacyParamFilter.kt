/*
 * Removes parameters whose names match a fixed set of identifier keys, compared without case, from
 * urls, header maps and param maps.
 */
package com.evsaria.android.utils

import android.net.Uri

/**
 * Drops the device identifiers from requests made in basic-function (minimal privacy) mode: from a
 * url's query, a header map, or the common params.
 */
object PrivacyParamFilter {
    private val PRIVACY_KEYS = setOf(
        "imei", "meid", "uuid", "udid", "openudid", "clientudid", "oaid", "mac_address",
        "android_id", "serial_number", "cdid"
    )

    private fun isPrivate(key: String?) = key != null && PRIVACY_KEYS.contains(key.lowercase())

    @JvmStatic
    fun filterUrl(url: String?): String? {
        // Null and empty urls come back unchanged, as does a url whose query cannot be read.
        if (url.isNullOrEmpty()) return url
        val uri = Uri.parse(url)
        val names = try { uri.queryParameterNames } catch (e: UnsupportedOperationException) { return url }
        // A url with no private key is returned as given, which keeps its original encoding.
        if (names.none { isPrivate(it) }) return url
        val builder = uri.buildUpon().clearQuery()
        for (name in names) {
            if (isPrivate(name)) continue
            // Every value of a repeated kept name is added again in order, so ?a=1&IMEI=2&a=3
            // becomes ?a=1&a=3.
            for (value in uri.getQueryParameters(name)) {
                builder.appendQueryParameter(name, value)
            }
        }
        return builder.build().toString()
    }

    @JvmStatic
    fun filterHeaders(headers: MutableMap<String, String>?) {
        // Removes keys in place from the caller's map, whereas filterCommonParams returns a new
        // map.
        headers?.keys?.removeAll { isPrivate(it) }
    }

    @JvmStatic
    fun filterCommonParams(params: Map<String, String>?): Map<String, String>? {
        return params?.filterKeys { !isPrivate(it) }
    }
}
