/*
 * Appends non-null params as query parameters to a URL using Android's Uri builder, turning each
 * value into text with toString.
 */
package com.bytedance.awemeopen.domain.base.repo

import android.net.Uri

internal open class UrlBuilder2 {
    protected val params: MutableMap<String, Any?> = mutableMapOf()

    companion object {
        fun buildUrlWithParams(url: String, params: Map<String, Any?>): String {
            val builder = UrlBuilder2()
            builder.params.clear()
            // Copying into the builder's own map means later changes to the caller's map don't
            // affect the built URL.
            builder.params.putAll(params)
            return builder.buildUrl(url)
        }
    }

    fun buildUrl(url: String): String {
        val uriBuilder = Uri.parse(url).buildUpon()
        params.forEach { (k, v) ->
            if (v != null) {
                uriBuilder.appendQueryParameter(k, v.toString())
            }
        }
        return uriBuilder.build().toString()
    }
}
