/*
 * Helpers that build and parse JSON while skipping null or empty input and absorbing JSON errors,
 * plus ad-source-gated lookup of A/B values and a shallow list copy.
 */
@file:JvmName("ExtensionsKt")
package com.ss.android.excitingvideo.utils.extensions

import com.ss.android.excitingvideo.model.AbTestAdFromParams
import com.ss.android.excitingvideo.model.BaseAd
import com.ss.android.excitingvideo.model.SdkAbTestParams
import org.json.JSONException
import org.json.JSONObject

/**
 * Does nothing for a null or empty key or a null value, so it never stores or removes a null; a
 * JSONException from put, for example on a NaN double, is printed and dropped.
 */
fun JSONObject.safePut(key: String?, value: Any?) {
    if (key.isNullOrEmpty()) {
        return
    }
    if (value == null) {
        return
    }
    try {
        put(key, value)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
}

fun JSONObject.putAll(jsonObject: JSONObject?) {
    if (jsonObject == null || jsonObject.length() <= 0) return
    val it: Iterator<String> = jsonObject.keys()
    while (it.hasNext()) {
        val key = it.next()
        // opt returns the stored reference, so nested objects and arrays are shared with the
        // source and existing keys are overwritten.
        safePut(key, jsonObject.opt(key))
    }
}

fun JSONObject.putAll(map: Map<String, Any?>?) {
    if (map == null) return
    for ((key, value) in map) {
        safePut(key, value)
    }
}

fun String?.isNotNullOrEmpty(): Boolean {
    return this != null && this.length > 0
}

fun String?.asJSONObject(): JSONObject? {
    if (isNullOrEmpty()) return null
    return try {
        JSONObject(this)
    } catch (ignored: Exception) {
        null
    }
}

fun <T> AbTestAdFromParams<T>.getValue(ad: BaseAd?): T? {
    return getValue(ad?.adFrom)
}

fun <T> AbTestAdFromParams<T>.getValue(adFrom: String?): T? {
    // Yields value only when containAdFrom accepts this parameter for adFrom; otherwise null, as
    // for a null ad.
    return if (SdkAbTestParams.containAdFrom(this, adFrom)) value else null
}

fun <T> List<T>.copy(): List<T> {
    val list: MutableList<T> = ArrayList()
    list.addAll(this)
    return list
}
