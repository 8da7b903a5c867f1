/*
 * Exposes a bridge method, app.sendLogV3, that takes the caller's whole parameter object and reads
 * an event name and a params JSON string from it. It hands them to AppLogService.onEventV3.
 * sendLog builds the reply: a success result whose code comes from sendEvent, or an error result
 * when no parameters arrived. Each method first asks PatchProxy and returns early when it reports
 * the call as supported.
 */
package com.evsaria.android.base.applog

import android.content.Context
import android.text.TextUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.social.base.applog.AppLogService
import org.json.JSONObject

class AppLogBridge {

    @BridgeMethod("app.sendLogV3")
    fun sendLog(@BridgeContext context: IBridgeContext, @BridgeParam("__all_params__") jsonObject: JSONObject?) {
        if (PatchProxy.proxy(arrayOf(context, jsonObject), this, changeQuickRedirect, false, 10961).isSupported) {
            return
        }
        val data = JSONObject()
        if (jsonObject != null) {
            // Code 1 means event and params were both non-empty. For example, event "click" with
            // params "{}" gives 1, while a missing params key gives 0 because optString returns an
            // empty string.
            if (sendEvent(context.activity, jsonObject)) {
                data.put("code", 1)
            } else {
                data.put("code", 0)
            }
            context.callback(BridgeResult.createSuccessResult(data, "success"))
        } else {
            context.callback(BridgeResult.createErrorResult("error", data))
        }
    }

    private fun sendEvent(activity: Context?, jsonObject: JSONObject): Boolean {
        var PatchProxyResult = PatchProxy.proxy(arrayOf(activity, jsonObject), this, changeQuickRedirect, false, 10960)
        if (PatchProxyResult.isSupported) {
            return PatchProxyResult.result as Boolean
        }
        // Without a Context nothing is sent, and the bridge replies with code 0.
        activity ?: return false

        val event = jsonObject.optString("event")
        val params = jsonObject.optString("params")
        if (!TextUtils.isEmpty(event) && !TextUtils.isEmpty(params)) {
            if (!TextUtils.isEmpty(params) && AppLogService.get() != null) {
                try {
                    // params arrives as a string and is parsed here. If the string is malformed,
                    // the exception is caught and the method still returns true.
                    AppLogService.get().onEventV3(event, JSONObject(params))
                } catch (e: Exception) {
                }
            }
            return true
        } else return false
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
