// Stand-in for the Rifle hybrid-container SDK (com.bytedance.ies.android.rifle.utils.UrlUtils2): query-parameter helpers.
package com.bytedance.ies.android.rifle.utils

import android.net.Uri
import java.net.URLDecoder

object UrlUtils2 {
    @JvmStatic
    fun decodeParam(value: String): String = try {
        URLDecoder.decode(value, "UTF-8")
    } catch (t: Throwable) {
        value
    }

    /** Returns uri with key set to value (replacing an earlier value); a null value leaves uri as it is. */
    @JvmStatic
    fun appendParam(uri: Uri, key: String, value: String?): Uri {
        if (value == null) return uri
        val builder = uri.buildUpon().clearQuery()
        for (name in uri.queryParameterNames) {
            if (name == key) continue
            for (v in uri.getQueryParameters(name)) builder.appendQueryParameter(name, v)
        }
        builder.appendQueryParameter(key, value)
        return builder.build()
    }
}
