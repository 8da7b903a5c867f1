/*
 * Sends an Aweme-related problem to the infra ExceptionReporter with a tag and the Aweme's JSON,
 * made by one lazily created Gson, then hands back the given value.
 */
package com.bytedance.awemeopen.bizmodels.utils

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.google.gson.Gson

private val innerGson by lazy {
    Gson()
}

// 上报异常，并原样返回传入的值
fun <T> reportException(
    return_null: T,
    aweme: Aweme? = null,
    tag: String? = ""
): T {
    // Created only to carry the tag as message and a stack trace; it is not thrown.
    val throwable = Exception(tag)

    // A null aweme sends an empty JSON string.
    val json = aweme ?. run {
        innerGson.toJson(this)
    } ?: ""

    com.bytedance.awemeopen.infra.base.npth.ExceptionReporter.instance.reportNullAweme(
        throwable,
        extraMsg = tag ?: "",
        json
    )
    return return_null
}
