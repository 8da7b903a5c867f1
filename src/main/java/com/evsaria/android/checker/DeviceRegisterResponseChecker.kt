/*
 * Checks the body returned by the device register path: it must parse as JSON and hold device_id
 * and install_id, each non-null and non-zero. doCustomCheck keeps a single message for the first
 * rule that fails, then turns it into a Pair of a pass flag and that message. A supported patch
 * through PatchProxy can supply the whole Pair instead.
 */
package com.evsaria.android.checker

import android.text.TextUtils
import android.util.Pair

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.socialbase.basenetwork.depend.AbsApiResponseChecker
import com.ss.android.socialbase.basenetwork.depend.IApiResponse

import org.json.JSONObject

class DeviceRegisterResponseChecker : AbsApiResponseChecker<String>() {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun getPath(): String = "/service/2/device_register/"

    override fun doCustomCheck(checkEntity: IApiResponse<String>): Pair<Boolean, String?> {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(checkEntity), this, quickRedirect, false, 9461)
        return if (proxy.isSupported) {
            proxy.result as Pair<Boolean, String?>
        } else {
            // An empty message stands for "no rule failed" and is tested at the end.
            var msg = ""
            val body = checkEntity.body
            if (TextUtils.isEmpty(body)) {
                msg = "response body is empty"
            } else {
                // Any parse error is caught and its toString becomes the message, so a malformed
                // body fails the check instead of throwing.
                msg = try {
                    val json = JSONObject(body)
                    // Rules are tried in order and the first match wins, so missing keys are
                    // reported before null or zero values. For example, {"device_id":null} reports
                    // install_id as missing, not device_id as null.
                    when {
                        !json.has("device_id") && !json.has("install_id") -> "[device_id] and [install_id] are not exist in response body"
                        !json.has("device_id") -> "[device_id] is not exist in response body"
                        !json.has("install_id") -> "[install_id] is not exist in response body"
                        json.isNull("device_id") -> "value of [device_id] is null"
                        json.isNull("install_id") -> "value of [install_id] is null"
                        // optInt gives 0 when the value cannot be read as a number, so a
                        // non-numeric id string fails here as well.
                        json.optInt("device_id") == 0 -> "value of [device_id] is 0"
                        json.optInt("install_id") == 0 -> "value of [install_id] is 0"
                        else -> ""
                    }
                } catch (e: Throwable) {
                    e.toString()
                }
            }
            // An empty message means every rule held, so the result is true with no message.
            if (TextUtils.isEmpty(msg)) {
                Pair(true, null)
            } else {
                Pair(false, msg)
            }
        }
    }

}
