/*
 * Checks the body of requests to the gecko device check-in path. doCustomCheck writes the
 * TypedOutput body into memory, decodes it as UTF-8 and parses it as a query string. access_key
 * and device_id must both be present, and each must have at least one non-empty value. The first
 * failing rule sets the message, which is paired with false. An empty message is paired with true.
 * A supported patch through PatchProxy replaces the whole result.
 */
package com.evsaria.android.checker

import android.text.TextUtils
import android.util.Pair

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.mime.TypedOutput
import com.ss.android.socialbase.basenetwork.depend.AbsApiRequestChecker
import com.ss.android.socialbase.basenetwork.depend.IApiRequest
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils

import java.io.ByteArrayOutputStream

class GeckoCheckinChecker : AbsApiRequestChecker<TypedOutput>() {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun getPath(): String = "/gecko/server/device/checkin"

    override fun doCustomCheck(checkEntity: IApiRequest<TypedOutput>): Pair<Boolean, String?> {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(checkEntity), this, quickRedirect, false, 9462)
        return if (proxy.isSupported) {
            proxy.result as Pair<Boolean, String?>
        } else {
            var msg = ""
            try {
                // A null body skips every rule, so msg stays empty and the request passes.
                checkEntity.body?.let { body ->
                    val output = ByteArrayOutputStream()
                    body.writeTo(output)
                    val content = output.toByteArray().toString(Charsets.UTF_8)
                    val params = mutableMapOf<String, List<String>>()
                    // parseQuery fills params with each key mapped to its list of values, which
                    // the rules below inspect.
                    BaseNetworkUtils.parseQuery(content, params)
                    msg = when {
                        !params.containsKey("access_key") && !params.containsKey("device_id") ->  "[access_key] and [device_id] are not exist in body"
                        !params.containsKey("access_key") -> "[access_key] is not exist in body"
                        !params.containsKey("device_id") -> "[device_id] is not exist in body"
                        else -> {
                            val accessKeyList = params["access_key"]
                            val deviceIdList = params["device_id"]
                            // A key counts as set only if its list is non-empty and holds at least
                            // one non-empty string; a null list counts as unset. For example,
                            // access_key [""] with device_id ["42"] reports only access_key as
                            // null.
                            val isExistAccessKey = accessKeyList?.takeIf { it.isNotEmpty() }?.any { !TextUtils.isEmpty(it) } ?: false
                            val isExistDeviceId = deviceIdList?.takeIf { it.isNotEmpty() }?.any { !TextUtils.isEmpty(it) } ?: false
                            when {
                                !isExistAccessKey && !isExistDeviceId -> "value of [access_key] and [device_id] are both null"
                                !isExistAccessKey -> "value of [access_key] is null"
                                !isExistDeviceId -> "value of [device_id] is null"
                                else -> ""
                            }
                        }
                    }
                }

            } catch (throwable: Throwable) {
                // Any failure while writing or parsing the body is printed, and its toString
                // becomes the message, so the check fails instead of throwing.
                throwable.printStackTrace()
                msg = throwable.toString()
            }

            if (TextUtils.isEmpty(msg)) {
                Pair(true, null)
            } else {
                Pair(false, msg)
            }
        }
    }

}
