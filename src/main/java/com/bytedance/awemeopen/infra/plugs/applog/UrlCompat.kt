/*
 * Adds common parameters to a URL. A null or empty result, or a thrown exception, makes
 * getHostValue return the original input.
 */
package com.bytedance.awemeopen.infra.plugs.applog

interface UrlCompat {
    fun addCommonParams(targetUrl: String?): String?
}
