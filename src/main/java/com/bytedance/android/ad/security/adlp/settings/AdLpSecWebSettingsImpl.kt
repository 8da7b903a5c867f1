/*
 * Implements AdLpSecWebSettings over the injected storage: the getter parses the
 * adlp_sec_web_settings string into a WebSettings2 and keeps non-null results in mCachedSettings.
 * updateSettings chooses a config, copies that key's string into storage and evicts the cached
 * object, so the next getter call builds a fresh WebSettings2 from the new string. With null
 * storage from the constructor, mStorage stays null, the getter always returns null and
 * updateSettings writes nothing.
 */
package com.bytedance.android.ad.security.adlp.settings

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.news.common.settings.api.i
import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap

class `AdLpSecWebSettings$$Impl`(mSettingStorage: i?):AdLpSecWebSettings {
    private var mStickySettings: MutableMap<String, Any> = ConcurrentHashMap()
    private var mTransientSettings: MutableMap<String, Any> = ConcurrentHashMap()
    private var mStorage: i? = null
    private var mCachedSettings: MutableMap<String, Any> = ConcurrentHashMap()
    companion object {
        private val GSON = Gson()
        private const val VERSION :Int = -935728588
    }
    /**
     * Reads storage only when mStorage is non-null and e(key) is true; the result is cached only
     * if non-null, so an absent entry costs a storage lookup on each call.
     */
    override fun getAdLpSecWebSettings(): WebSettings2? {
        val key = "adlp_sec_web_settings"
        if (mCachedSettings.containsKey(key)) {
            return mCachedSettings[key] as WebSettings2?
        }
        var webSettings2: WebSettings2? = null
        if (mStorage != null && mStorage!!.e(key)) {
            val adLpResUploadSettingsStr = mStorage!!.a(key)
            webSettings2  = com.bytedance.news.common.settings.a.c.a(
                WebSettings2.WebSettingsParser::class.java,
                this.mInstanceCreator
            ).parse(adLpResUploadSettingsStr)
        }
        if (webSettings2 != null) {
            mCachedSettings[key] = webSettings2
        }
        return webSettings2
    }

    /**
     * Returns a new WebSettingsParser when that class is requested and null for every other class.
     */
    private val mInstanceCreator = object : com.bytedance.news.common.settings.a.d {
        override fun <T> create(clazz: Class<T>): T? {
            if (clazz == WebSettings2.WebSettingsParser::class.java) {
                @Suppress("UNCHECKED_CAST")
                return WebSettings2.WebSettingsParser() as T
            }
            return null
        }
    }


    private var mExposedManager : com.bytedance.news.common.settings.api.b.a? = null
    private var iEnsure: IEnsure? = null
    init {
        mStorage = mSettingStorage
        mExposedManager = com.bytedance.news.common.settings.api.b.a.a(com.bytedance.news.common.settings.a.a.getContext())
        iEnsure = ServiceManager.getService(IEnsure::class.java)
    }
    /**
     * A non-null initialSettings skips all version handling and goes straight to the write-back
     * step below.
     */
    override fun updateSettings(initialSettings: com.bytedance.news.common.settings.api.f?) {
        val helper: com.bytedance.news.common.settings.a.h =
            com.bytedance.news.common.settings.a.h.a(com.bytedance.news.common.settings.a.a.getContext())
        var config = initialSettings
        if (config == null) {
            // For example, a helper.c(key) result of -935728588 matches VERSION and enters this
            // branch, which may finish with config still null; any other result reaches the reload
            // branch.
            if (VERSION == helper.c("adlp_sec_web_settings_" + "com.bytedance.android.ad.security.adlp.settings.AdLpSecWebSettings")) {
                // When this check is true the config is reloaded and VERSION is not written again.
                if (helper.c(
                        "adlp_sec_web_settings_" + "com.bytedance.android.ad.security.adlp.settings.AdLpSecWebSettings",
                        "bytedanceadsdk"
                    )
                ) {
                    config = com.bytedance.news.common.settings.a.f.a(com.bytedance.news.common.settings.a.a.getContext())
                        .a("bytedanceadsdk")
                } else {
                    // Failures inside, such as mExposedManager being null, are caught and reported
                    // through iEnsure when that service exists; config then stays null.
                    try {
                        if (config == null && mExposedManager!!.c()) {
                            val isUseOneSpForAppSettings = helper.e(
                                "adlp_sec_web_settings_" + "com.bytedance.android.ad.security.adlp.settings.AdLpSecWebSettings"
                            )
                            // Only a false helper.e(key) triggers the reload, after which
                            // helper.d(key) is called.
                            if (!isUseOneSpForAppSettings) {
                                config =
                                    com.bytedance.news.common.settings.a.f.a(com.bytedance.news.common.settings.a.a.getContext())
                                        .a("bytedanceadsdk")
                                helper.d(
                                    "adlp_sec_web_settings_" + "com.bytedance.android.ad.security.adlp.settings.AdLpSecWebSettings"
                                )
                            }
                        }
                    } catch (e: Throwable) {
                        iEnsure?.ensureNotReachHere(e, "isUseOneSpForAppSettings error")
                    }
                }
            } else {
                // Stored version differs: reload the settings and record the current version
                config = com.bytedance.news.common.settings.a.f.a(com.bytedance.news.common.settings.a.a.getContext())
                    .a("bytedanceadsdk")
                // Outcome by case: c() false writes VERSION whatever config is; c() true writes it
                // only for a non-null config; c() throwing reaches the catch, which applies the
                // non-null rule and then reports.
                try {
                    if (mExposedManager!!.c()) {
                        if (config != null) {
                            helper.a(
                                "adlp_sec_web_settings_" + "com.bytedance.android.ad.security.adlp.settings.AdLpSecWebSettings",
                                VERSION
                            )
                        }
                    } else {
                        helper.a(
                            "adlp_sec_web_settings_" + "com.bytedance.android.ad.security.adlp.settings.AdLpSecWebSettings",
                            VERSION
                        )
                    }
                } catch (e: Throwable) {
                    if (config != null) {
                        helper.a(
                            "adlp_sec_web_settings_" + "com.bytedance.android.ad.security.adlp.settings.AdLpSecWebSettings",
                            VERSION
                        )
                    }
                    iEnsure?.ensureNotReachHere(e, "isUseOneSpForAppSettings error")
                }
            }
        }
        if (config != null && this.mStorage != null) {
            val storage = mStorage
            val json = config.a()
            // Eviction happens only when the new JSON contains the key; without it the cached
            // WebSettings2 remains in use while storage.a() and helper.b still run.
            if (json != null && json.has("adlp_sec_web_settings")) {
                storage!!.a("adlp_sec_web_settings", json.optString("adlp_sec_web_settings"))
                mCachedSettings.remove("adlp_sec_web_settings")
            }

            storage!!.a()
            // The literal repeats the string built by the concatenations above; both must change
            // together.
            helper.b("adlp_sec_web_settings_com.bytedance.android.ad.security.adlp.settings.AdLpSecWebSettings", config.c())
        }
    }

}
