/*
 * Implements AdLpSecSettings over the injected storage: the getter parses the adlp_sec_settings
 * string with a parser obtained through mInstanceCreator and keeps non-null results in
 * mCachedSettings. updateSettings chooses a config, writes that key's string back into storage and
 * evicts the cached object, so the next read re-parses. When the constructor receives null
 * storage, mStorage stays null, the getter always returns null and updateSettings writes nothing
 * to storage.
 */
package com.bytedance.android.ad.security.adlp.settings

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.news.common.settings.api.i
import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap

class `AdLpSecSettings$$Impl`(mSettingStorage: i?):AdLpSecSettings {
    private var mStickySettings: MutableMap<String, Any> = ConcurrentHashMap()
    private var mTransientSettings: MutableMap<String, Any> = ConcurrentHashMap()
    private var mStorage: i? = null
    private var mCachedSettings: MutableMap<String, Any> = ConcurrentHashMap()
    companion object {
        private val GSON = Gson()
        private const val VERSION :Int = -270092119
    }
    /**
     * Parses only when mStorage is non-null and e(key) is true. A null result is never cached, so
     * a missing entry is looked up again on every call, while a non-null one is returned from the
     * map until updateSettings removes it.
     */
    override fun getAdLpResUploadSettings(): AdLpResUploadSettings? {
        val key = "adlp_sec_settings"
        if (mCachedSettings.containsKey(key)) {
            return mCachedSettings[key] as AdLpResUploadSettings?
        }
        var adLpResUploadSettings: AdLpResUploadSettings? = null
        if (mStorage != null && mStorage!!.e(key)) {
            val adLpResUploadSettingsStr = mStorage!!.a(key)
            adLpResUploadSettings = com.bytedance.news.common.settings.a.c.a(
                AdLpResUploadSettings.ResUploadConfig::class.java,
                this.mInstanceCreator
            ).parse(adLpResUploadSettingsStr)
        }
        if (adLpResUploadSettings != null) {
            mCachedSettings[key] = adLpResUploadSettings
        }
        return adLpResUploadSettings
    }

    /**
     * Builds the parser instance requested by class; only ResUploadConfig is created, and any
     * other class gets null.
     */
    private val mInstanceCreator = object : com.bytedance.news.common.settings.a.d {
        override fun <T> create(clazz: Class<T>): T? {
            if (clazz == AdLpResUploadSettings.ResUploadConfig::class.java) {
                @Suppress("UNCHECKED_CAST")
                return AdLpResUploadSettings.ResUploadConfig() as T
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
     * initialSettings is used as given when non-null; otherwise the branch depends on whether
     * helper.c(key) equals VERSION, and a config that ends up null leaves storage, cache and
     * helper untouched.
     */
    override fun updateSettings(initialSettings: com.bytedance.news.common.settings.api.f?) {
        val helper: com.bytedance.news.common.settings.a.h =
            com.bytedance.news.common.settings.a.h.a(com.bytedance.news.common.settings.a.a.getContext())
        var config = initialSettings
        if (config == null) {
            if (VERSION == helper.c("adlp_sec_settings_" + "com.bytedance.android.ad.security.adlp.settings.AdLpSecSettings")) {
                if (helper.c(
                        "adlp_sec_settings_" + "com.bytedance.android.ad.security.adlp.settings.AdLpSecSettings",
                        "bytedanceadsdk"
                    )
                ) {
                    config = com.bytedance.news.common.settings.a.f.a(com.bytedance.news.common.settings.a.a.getContext())
                        .a("bytedanceadsdk")
                } else {
                    // A Throwable here, including a NullPointerException from mExposedManager!!,
                    // is reported through iEnsure when that service was found, and config stays
                    // null.
                    try {
                        if (config == null && mExposedManager!!.c()) {
                            val isUseOneSpForAppSettings = helper.e(
                                "adlp_sec_settings_" + "com.bytedance.android.ad.security.adlp.settings.AdLpSecSettings"
                            )
                            // The config is loaded only when helper.e(key) is false, and
                            // helper.d(key) follows the load.
                            if (!isUseOneSpForAppSettings) {
                                config =
                                    com.bytedance.news.common.settings.a.f.a(com.bytedance.news.common.settings.a.a.getContext())
                                        .a("bytedanceadsdk")
                                helper.d(
                                    "adlp_sec_settings_" + "com.bytedance.android.ad.security.adlp.settings.AdLpSecSettings"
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
                // VERSION is written when mExposedManager.c() is false, or when it is true and the
                // reload gave a config; with c() true and a null config nothing is written. A
                // throw from c() falls to the catch, which records VERSION only for a non-null
                // config.
                try {
                    if (mExposedManager!!.c()) {
                        if (config != null) {
                            helper.a(
                                "adlp_sec_settings_" + "com.bytedance.android.ad.security.adlp.settings.AdLpSecSettings",
                                VERSION
                            )
                        }
                    } else {
                        helper.a(
                            "adlp_sec_settings_" + "com.bytedance.android.ad.security.adlp.settings.AdLpSecSettings",
                            VERSION
                        )
                    }
                } catch (e: Throwable) {
                    if (config != null) {
                        helper.a(
                            "adlp_sec_settings_" + "com.bytedance.android.ad.security.adlp.settings.AdLpSecSettings",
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
            // The cache entry is evicted only when the new JSON holds the key; otherwise a
            // previously cached object keeps being returned, though storage.a() and helper.b still
            // run.
            if (json != null && json.has("adlp_sec_settings")) {
                storage!!.a("adlp_sec_settings", json.optString("adlp_sec_settings"))
                mCachedSettings.remove("adlp_sec_settings")
            }

            storage!!.a()
            // This literal is the same string the concatenations above build, so renaming the key
            // or the interface means changing both forms.
            helper.b("adlp_sec_settings_com.bytedance.android.ad.security.adlp.settings.AdLpSecSettings", config.c())
        }
    }

}
