/*
 * Builds the app log endpoint configuration from a remote settings entry and falls back to
 * built-in endpoints for each field that is missing. buildConfig calls loadUrlSettings once, which
 * turns the stored JSON into a UrlSettings object through Gson. It then sends the four list fields
 * through parseUrlList and adds the https scheme and a fixed service path to every host. Each of
 * the three methods first passes the call to PatchProxy and returns that result instead when the
 * proxy reports it as supported.
 */
package com.evsaria.android.shell.applog

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.shell.constants.UrlSettings
import com.evsaria.android.social.base.applog.constants.UrlDomainSetting
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.utils.gson.GsonCache
import com.evsaria.android.utils.log.Logger
import org.json.JSONObject

object ApplogUrlProvider {

    /**
     * All three methods here hand this same field to PatchProxy.proxy as the redirect.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun buildConfig(): UrlDomainSetting {
        // When this proxy result is supported, the whole body is skipped, including every default
        // below.
        val proxyResult = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 20338)
        if (proxyResult.isSupported) {
            return proxyResult.result as UrlDomainSetting
        }
        // A null result is allowed: every read below uses ?., so null settings give built-in
        // defaults everywhere.
        val urlSettings = loadUrlSettings()

        val deviceRegisterUrls = parseUrlList(urlSettings?.deviceRegister)?.map { "https://$it/service/2/device_register/" }
        // The single-host fields are used as one string and are never split, so any commas stay
        // inside the built URL.
        val appAlertCheckUrl = urlSettings?.deviceActive
        val appLogUrls = parseUrlList(urlSettings?.applog)?.map { "https://$it/service/2/app_log/" }
        val fallbackAppLogUrls = parseUrlList(urlSettings?.applogFallback)?.map { "https://$it/service/2/app_log/" }
        val realTimeAppLogUrls = parseUrlList(urlSettings?.applogTime)?.map { "https://$it/service/2/app_log/" }
        val settingUrl = urlSettings?.applogSetting
        val fallbackSettingUrl = urlSettings?.applogSettingFallback
        val profileUrl = urlSettings?.userProfile

        // Built-in endpoints are used wherever the remote setting gives none.
        val resolvedDeviceRegisterUrls = if (deviceRegisterUrls.isNullOrEmpty()) {
            arrayOf("https://gateway.example/service/2/device_register/")
        } else deviceRegisterUrls.toTypedArray()

        // isNullOrEmpty only tests length, so a value of only spaces still produces a URL.
        val resolvedAppAlertCheckUrl = if (appAlertCheckUrl.isNullOrEmpty()) {
            "https://gateway.example/service/2/app_alert_check/"
        } else "https://$appAlertCheckUrl/service/2/app_alert_check/"

        // The built-in main list has two endpoints, while the fallback and real-time defaults have
        // one each.
        val resolvedAppLogUrls = if (appLogUrls.isNullOrEmpty()) {
            arrayOf("https://collector.example/service/2/app_log/", "https://collector-backup.example/service/2/app_log/")
        } else appLogUrls.toTypedArray()

        val resolvedFallbackAppLogUrls = if (fallbackAppLogUrls.isNullOrEmpty()) {
            arrayOf("https://collector.example/service/2/app_log/")
        } else fallbackAppLogUrls.toTypedArray()

        val resolvedRealTimeAppLogUrls = if (realTimeAppLogUrls.isNullOrEmpty()) {
            arrayOf("https://realtime-collector.example/service/2/app_log/")
        } else realTimeAppLogUrls.toTypedArray()

        // The setting URL and its fallback share one built-in default, so if neither is set they
        // are identical.
        val resolvedSettingUrl = if (settingUrl.isNullOrEmpty()) {
            "https://collector.example/service/2/log_settings/"
        } else "https://$settingUrl/service/2/log_settings/"

        val resolvedFallbackSettingUrl = if (fallbackSettingUrl.isNullOrEmpty()) {
            "https://collector.example/service/2/log_settings/"
        } else "https://$fallbackSettingUrl/service/2/log_settings/"

        // The profile URL gets only the scheme and no service path.
        val resolvedProfileUrl = if (profileUrl.isNullOrEmpty()) {
            "https://collector.example"
        } else "https://$profileUrl"

        // Arguments are positional, so reordering them changes which URL fills which slot of
        // UrlDomainSetting.
        return UrlDomainSetting(
            resolvedAppLogUrls,
            resolvedRealTimeAppLogUrls,
            resolvedDeviceRegisterUrls,
            resolvedAppAlertCheckUrl,
            resolvedSettingUrl,
            resolvedFallbackAppLogUrls,
            resolvedFallbackSettingUrl,
            resolvedProfileUrl
        )
    }

    /**
     * Reads the bds_applog_domain_urls key from the bds_lite_settings group and returns null when
     * it has no content.
     */
    private fun loadUrlSettings(): UrlSettings? {
        val proxyResult = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 20337)
        if (proxyResult.isSupported) {
            return proxyResult.result as UrlSettings?
        }
        // The empty JSONObject default has length 0, so a missing key takes the null branch and
        // logs.
        val json = SettingService.getInstance().getValue("bds_applog_domain_urls", JSONObject(), "bds_lite_settings")
        return if (json != null && json.length() > 0) {
            GsonCache.inst().gson.fromJson(json.toString(), UrlSettings::class.java)
        } else {
            Logger.d("ApplogUrlSetting", "applog url setting is null")
            null
        }
    }

    // Splits a comma-separated host list; returns null when no host is left.
    @Suppress("UNCHECKED_CAST")
    private fun parseUrlList(value: String?): Array<String>? {
        // The raw string is the only argument passed to the proxy.
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 20336)
        if (proxyResult.isSupported) {
            return proxyResult.result as Array<String>?
        }
        return try {
            if (value.isNullOrEmpty()) {
                null
            } else {
                // For example " a.com, ,b.com," gives [a.com, b.com], and ",,," leaves nothing,
                // which returns null.
                val urls = value.split(",").map { it.trim() }.filter { it.isNotEmpty() }
                if (urls.isEmpty()) null else urls.toTypedArray()
            }
        } catch (e: Exception) {
            // Any exception also yields null, so the caller uses its built-in defaults.
            null
        }
    }
}
