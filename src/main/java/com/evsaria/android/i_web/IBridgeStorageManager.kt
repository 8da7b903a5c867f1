package com.evsaria.android.i_web

import org.json.JSONObject

/**
 * Key/value storage that web pages reach through app.set/get/removeStorage; each call writes its
 * answer into result and returns it.
 */
interface IBridgeStorageManager {
    fun setStorage(key: String?, value: String?, diskStorage: Boolean, result: JSONObject?): JSONObject?

    fun getStorage(key: String?, diskStorage: Boolean, result: JSONObject?): JSONObject?

    fun removeStorage(key: String?, diskStorage: Boolean, result: JSONObject?): JSONObject?
}
