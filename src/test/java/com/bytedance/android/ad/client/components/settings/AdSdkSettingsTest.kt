/*
 * Drives the ad SDK's settings update through stubbed runtime dependencies. A network stub records
 * each request and answers with whatever body the test set last, and an app-log stub appends
 * common parameters carrying the host's aid. The test checks that the request carries the SDK's
 * own aid in place of the host's. It also checks that only an answer whose message is "success" is
 * stored under the "bytedanceadsdk" key.
 */
package com.bytedance.android.ad.client.components.settings

import com.bytedance.ies.android.base.runtime.BaseRuntime
import com.bytedance.ies.android.base.runtime.depend.IAppLogDepend
import com.bytedance.ies.android.base.runtime.depend.INetworkDepend
import com.bytedance.ies.android.base.runtime.network.RequestMethod
import com.bytedance.ies.android.base.runtime.network.a
import com.bytedance.ies.android.base.runtime.network.b
import com.bytedance.ies.android.base.runtime.network.c
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.LinkedHashMap

/** The ad SDK's settings fetch: its fixed aid in the URL, and only a "success" answer with settings is taken. */
@RunWith(RobolectricTestRunner::class)
class AdSdkSettingsTest {
    /**
     * Every request string the stub receives, in order; the assertions read only the last one.
     */
    private val urls = mutableListOf<String>()
    /**
     * The anonymous object's a() reads this property each time it is called, so setting it before
     * each updateSettings call decides that call's answer.
     */
    private var body = ""

    private val network = object : INetworkDepend {
        override fun requestForString(method: RequestMethod, request: c): b {
            urls.add(request.k())
            return object : b() {
                override fun a() = body
                override fun b() = LinkedHashMap<String, String>()
                // Fixed at 200 in both rounds, so the two answers differ only in their body.
                override fun c() = 200
                override fun d(): String? = null
                override fun e(): Throwable? = null
            }
        }

        override fun requestForStream(method: RequestMethod, request: c): a? = null
    }

    /** The host's common params, carrying the host's own aid. */
    private val appLog = object : IAppLogDepend {
        override fun appendCommonParams(strBuilder: StringBuilder, isApi: Boolean) {
            // The host's aid is 13; the later assertion expecting 4263 next to the unchanged
            // device_id shows the SDK replaced only the aid.
            strBuilder.append("?aid=13&device_id=7")
        }

        override fun onEventV1(context: android.content.Context, tag: String, category: String?, label: String?, value: String?, extValue: Long, extJson: org.json.JSONObject?) {}
        override fun onEventV3Bundle(eventName: String, bundle: android.os.Bundle?) {}
        override fun onEventV3Json(eventName: String, logJson: org.json.JSONObject?) {}
        override fun onEventV3Map(eventName: String, map: Map<String, String>?) {}
        override fun putCommonParams(params: MutableMap<String, String>?, isApi: Boolean) {}
    }

    @Test
    fun fetchUsesSdkAidAndTakesOnlySuccessfulSettings() {
        // Both stubs are set on the shared runtime before init and before either update runs.
        BaseRuntime.networkDepend = network
        BaseRuntime.appLogDepend = appLog
        val stored = com.bytedance.news.common.settings.a.f.a(RuntimeEnvironment.getApplication())
        AdSdkSettings.init(RuntimeEnvironment.getApplication(), true)

        // First round: message "error" with settings present, and nothing may be stored, so the
        // message, not the presence of data, decides.
        body = """{"message":"error","data":{"settings":{"k":1}}}"""
        AdSdkSettings.updateSettings()
        assertTrue(urls.last().contains("?aid=4263&device_id=7"))
        assertEquals(null, stored.a("bytedanceadsdk"))

        // Second round: "success" with k=2, and the stored entry must now yield 2, so the earlier
        // rejection does not block later updates.
        body = """{"message":"success","data":{"settings":{"k":2},"ctx_infos":""}}"""
        AdSdkSettings.updateSettings()
        assertEquals(2, stored.a("bytedanceadsdk").a().getInt("k"))
    }
}
