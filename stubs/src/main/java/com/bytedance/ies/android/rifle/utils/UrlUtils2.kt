// Stand-in for the Rifle hybrid-container SDK (com.bytedance.ies.android.rifle.utils.UrlUtils2): query-parameter helpers.
package com.bytedance.ies.android.rifle.utils

import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.android.rifle.initializer.web.WebKitUrlHook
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

    /**
     * The URI a container Activity is started on: the page URL as the web kit's URL hook (if any)
     * rewrites it, with the container service's name as "bid" when one is chosen (none means the
     * default "Rifle" container). The arguments go with the Intent as extras, not in the URI.
     */
    @JvmStatic
    fun buildLoadUri(url: String, containerName: String?, arguments: Bundle?, urlHook: WebKitUrlHook?): Uri {
        val uri = Uri.parse(urlHook?.hook(url) ?: url)
        return if (containerName.isNullOrEmpty()) uri else appendParam(uri, "bid", containerName)
    }
}
