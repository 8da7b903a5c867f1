/*
 * Host-supplied callbacks handed to IPushService.init: app identity, version and channel getters,
 * push on/off checks, event logging and reporting, and conversion of a received PushBody with an
 * integer tag into a JSON payload.
 */
package com.evsaria.android.i_push

import android.content.Context
import com.bytedance.push.PushBody
import org.json.JSONObject

interface PushDependency {

    fun getAppName(): String

    fun getAid(): Int

    fun getPlatformId(): Int

    fun getAppKey(): String

    fun getVersionCode(): Int

    fun getChannel(): String

    fun logEvent(context: Context, tag: String, label: String, action: String, params: Long, extra: Long, payload: JSONObject)

    fun reportEvent(tag: String, params: JSONObject)

    fun isPushEnabled(): Boolean

    fun isPushSwitchOn(): Boolean

    fun isLocalPushEnabled(): Boolean

    fun sendPushEvent(tag: String, pushId: JSONObject, pushGroupId: JSONObject, payload: JSONObject)

    fun buildPushPayload(context: Context, tag: Int, body: PushBody): JSONObject
}
