/*
 * Sends a settings POST for the Bullet service through NetworkSender and wraps the reply in an l
 * object. Headers from the map are copied into HttpHeader objects, and the body map goes out as
 * request parameters.
 */
package com.evsaria.android.m_lynx.init

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.base.BulletLogger
import com.bytedance.ies.bullet.service.base.a.g
import com.bytedance.ies.bullet.service.base.a.l
import com.evsaria.android.business_utils.network.NetworkSender
import com.evsaria.android.business_utils.parser.ResponseParser
import com.ss.android.socialbase.basenetwork.HttpService
import com.ss.android.socialbase.basenetwork.model.HttpHeader

import java.util.ArrayList

internal class BulletSettingsRequest : g {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun a(
        url: String,
        headers: Map<String, String>,
        body: Map<String, String>
    ): l {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(url, headers, body),
            this,
            changeQuickRedirect,
            false,
            15581
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as l
        }
        val newHeaderList = ArrayList<HttpHeader>()
        // Each map entry becomes one HttpHeader, so an empty map sends no headers.
        for (p in headers) {
            newHeaderList.add(HttpHeader(p.key, p.value))
        }
        return try {
            val modelResult = NetworkSender.doPost(ResponseParser(), HttpService.with(url).headers(newHeaderList).params(body))
            // The response data, or an empty string when it is null, is passed to one a overload,
            // and the status code to the other.
            val settingResponse = l().apply {
                a(modelResult.data?.toString() ?: "")
                a(modelResult.statusCode)
            }
            settingResponse
        } catch (throwable: Throwable) {
            BulletLogger.onReject(throwable, "bullet settings request")
            l()
        }
    }
}
