/*
 * Declares settings keyed by adlp_sec_web_settings, whose single getter returns a WebSettings2 or
 * null.
 */
package com.bytedance.android.ad.security.adlp.settings

import com.bytedance.news.common.settings.api.annotation.ISettings

@com.bytedance.news.common.settings.api.annotation.a(a = "adlp_sec_web_settings", b = "bytedanceadsdk")
interface AdLpSecWebSettings : ISettings {
    fun getAdLpSecWebSettings(): WebSettings2?
}
