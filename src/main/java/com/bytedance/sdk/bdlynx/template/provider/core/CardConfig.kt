package com.bytedance.sdk.bdlynx.template.provider.core

import org.json.JSONObject

/** :nodoc: */
class CardConfig(
    private val version: String,
    val cardId: String,
    val path: String,
    private val description: String?,
    private val fetchRes: Boolean,
    val resPrefix: List<String>?,
    private val extra: JSONObject?
) {

}
