/*
 * Extracts a URL's extension from the last dot of its final path segment, or returns .jsbundle
 * when that fails.
 */
package com.bytedance.sdk.ttlynx.resource.loader

import android.net.Uri

fun String.getExtension(): String {
    return try {
        val uri = Uri.parse(this)
        val fullFileName = uri.lastPathSegment
        // A null segment, or one with no dot, throws and lands in the fallback.
        fullFileName!!.substring(fullFileName.lastIndexOf("."))
    } catch (e: Exception) {
        ".jsbundle"
    }
}
