/*
 * Routes Rifle's logging calls into the host's AppLog and AppLogNewUtils. Every override first
 * hands its arguments to PatchProxy with the companion field changeQuickRedirect, packing Booleans
 * as Byte 1 or 0. When PatchProxy reports isSupported, the method stops there and returns the
 * proxied value where one is expected; only otherwise does it run its own forwarding body.
 */
package com.evsaria.android.superb.m_ad.rifle.depend.runtime

import android.content.Context
import android.os.Bundle
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.android.base.runtime.depend.IAppLogDepend
import com.ss.android.common.applog.AppLog
import com.ss.android.common.lib.AppLogNewUtils
import org.json.JSONObject
import java.util.concurrent.ExecutorService

class AppLogDepend : IAppLogDepend {
    override fun appendCommonParams(strBuilder: StringBuilder, isApi: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(strBuilder, (if (isApi) 1 else 0).toByte()), this, changeQuickRedirect, false, 25993).isSupported) {
            return
        }
        AppLog.appendCommonParams(strBuilder, isApi)
    }

    /**
     * getCategory and getLogThreadPool add nothing of their own and fall back to the interface
     * defaults.
     */
    override fun getCategory(z: Boolean): String? {
        val result = PatchProxy.proxy(arrayOf<Any?>((if (z) 1 else 0).toByte()), this, changeQuickRedirect, false, 25991)
        return if (result.isSupported) {
            result.result as String?
        } else super.getCategory(z)
    }

    override fun getLogThreadPool(): ExecutorService? {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 25998)
        return if (result.isSupported) {
            result.result as ExecutorService?
        } else super.getLogThreadPool()
    }

    override fun onEventV1(
        context: Context,
        tag: String,
        category: String?,
        label: String?,
        value: String?,
        ext_value: Long,
        ext_json: JSONObject?
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    context,
                    tag,
                    category,
                    label,
                    value,
                    ext_value,
                    ext_json
                ),
                this,
                changeQuickRedirect,
                false,
                25999
            ).isSupported
        ) {
            return
        }
        // value becomes a Long by way of its string: null turns into 0 and then 0L, and "12" into
        // 12L. Text that is not a decimal number makes toLong throw NumberFormatException. Here
        // category is passed before tag, and a fixed false sits before ext_json.
        AppLog.onEvent(
            context,
            category,
            tag,
            label,
            (value ?: 0).toString().toLong(),
            ext_value,
            false,
            ext_json
        )
    }

    override fun onEventV3Bundle(eventName: String, bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(eventName, bundle), this, changeQuickRedirect, false, 25995).isSupported) {
            return
        }
        AppLogNewUtils.onEventV3Bundle(eventName, bundle)
    }

    override fun onEventV3Json(eventName: String, logJson: JSONObject?) {
        if (PatchProxy.proxy(arrayOf<Any?>(eventName, logJson), this, changeQuickRedirect, false, 25994).isSupported) {
            return
        }
        AppLogNewUtils.onEventV3(eventName, logJson)
    }

    override fun onEventV3Map(eventName: String, map: Map<String, String>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(eventName, map), this, changeQuickRedirect, false, 25997).isSupported) {
            return
        }
    }

    override fun putCommonParams(params: Map<String, String>, isApi: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(params, (if (isApi) 1 else 0).toByte()), this, changeQuickRedirect, false, 25996).isSupported) {
            return
        }
        // params and isApi go only to CommonParamsHook.stripMacAddress, and nothing is added to
        // params in this method.
        CommonParamsHook.stripMacAddress(params, isApi)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
