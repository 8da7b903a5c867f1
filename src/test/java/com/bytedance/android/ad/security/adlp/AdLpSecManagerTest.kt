/*
 * Turns on the landing-page security features through the ad SDK's settings, then opens a web view
 * with a security manager. It reads the init-status reports that SecReporter keeps. The first open
 * of a URL is enabled and unblocked, and it injects the image-scan script once the page finishes.
 * With frequency control on, a second open of the same URL reports it as blocked.
 */
package com.bytedance.android.ad.security.adlp

import android.app.Application
import com.bytedance.android.ad.security.adlp.settings.AdLpResUploadSettings
import com.bytedance.android.ad.security.api.adlp.IAdLpSecService
import com.bytedance.android.ad.security.api.util.SecReporter
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.webx.core.webview.WebViewContainer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The landing-page check follows the ad SDK's settings: on for a page, off once the same page was seen (frequency control). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdLpSecManagerTest {
    private val url = "https://landing.example/page"

    /**
     * Each call makes a new web view and starts a new manager with the same arguments, so both
     * opens share the URL.
     */
    private fun open(): WebViewContainer {
        val webView = WebViewContainer(RuntimeEnvironment.getApplication())
        ServiceManager.getService(IAdLpSecService::class.java)
            .createAdLpSecManager(webView, "c1", """{"req_id":"r1"}""", url).start()
        return webView
    }

    /**
     * Takes the newest web_report_init_status report, so each assertion sees the state of the
     * latest open.
     */
    private fun lastInitStatus(): JSONObject =
        SecReporter.recentReports().last { it.getString("event") == "web_report_init_status" }.getJSONObject("extra")

    @Test
    fun pageCheckRunsOnceThenTheSamePageIsBlocked() {
        AdLpResUploadSettings.getSettings()
        val value = JSONObject()
            .put("web_report_config", JSONObject().put("enable", 1))
            .put("image_scan_config", JSONObject().put("enable", 1))
            .put("web_request_config", JSONObject().put("enable_frequency_control", 1))
        // The whole config is stored as one JSON string under adlp_sec_settings in the
        // bytedanceadsdk settings, with each feature's flag set to 1.
        com.bytedance.news.common.settings.f.a("bytedanceadsdk",
            com.bytedance.news.common.settings.api.f(JSONObject().put("adlp_sec_settings", value.toString()), "t1"))

        val webView = open()
        assertEquals(1, lastInitStatus().getInt("is_enabled"))
        assertEquals(0, lastInitStatus().getInt("is_blocked"))
        val client = shadowOf(webView).webViewClient
        // No page is really loaded under Robolectric, so the client's callbacks are driven by
        // hand, history update first and then page finished.
        client.doUpdateVisitedHistory(webView, url, false)
        client.onPageFinished(webView, url)
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("SendBase64Image2AdSec"))

        // Same URL a second time: with enable_frequency_control at 1, the new manager must report
        // is_blocked 1.
        open()
        assertEquals(1, lastInitStatus().getInt("is_blocked"))
    }
}
