/*
 * Persists three welfare settings in the "welfare_sp" preferences file: an enable flag and two
 * scheme strings. Each public getter goes through a private load method that returns a lazily read
 * value, so unless redirected, each preference is read from storage at most once per instance and
 * then cached. Setters write straight to preferences and leave the cached values untouched, so a
 * write shows up only in instances that have not yet read that value. Every getter, setter, load
 * method and lazy block first asks PatchProxy, and when the proxy reports the call as supported
 * its result replaces the local logic.
 */
package com.evsaria.android.m_moneyreward.local

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil

class WelfareLocalSettings {
    companion object{
        /**
         * Passed as the redirect argument to every PatchProxy call in this class.
         */
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * Reads the enable flag on first access only, and a missing key yields false. The lambda's
     * this is the enclosing settings object, so the proxy check sees the same instance as the
     * getters.
     */
    private val enableLazy = lazy {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 16492)
        if (result.isSupported) {
            result.result as Boolean
        } else {
            SharedPreferencesUtil.getBoolean("welfare_sp", "welfare_key_enable", false)
        }
    }
    /**
     * Yields an empty string when the key has never been written, and is cached after first access
     * like the other lazy values.
     */
    private val welfareTabSchemeLazy = lazy {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 16494)
        if (result.isSupported) {
            result.result as String
        } else {
            SharedPreferencesUtil.getString("welfare_sp", "welfare_tab_scheme", "")
        }
    }
    private val mainPageSchemeLazy= lazy {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 16493)
        if (result.isSupported) {
            result.result as String
        } else {
            SharedPreferencesUtil.getString("welfare_sp","main_page_welfare_tab_scheme", "")
        }
    }
    /**
     * Answers from the cached lazy value through loadEnable, so a setLocalEnable call on this
     * instance after the first read is not reflected here.
     */
    val localEnable: Boolean
        get() {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 16495)
            if (result.isSupported) {
                return result.result as Boolean
            }
            return loadEnable()
        }
    val localWelfareTabScheme: String
        get() {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 16503)
            if (result.isSupported) {
                return result.result as String
            }
            return loadWelfareTabScheme()
        }
    val localMainPageScheme: String
        get() {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 16500)
            if (result.isSupported) {
                return result.result as String
            }
            return loadMainPageScheme()
        }


    fun setLocalEnable(enable: Boolean) {
        // The Boolean reaches the proxy as byte 1 or 0, and the preference is written only when
        // the proxy does not handle the call.
        if (!PatchProxy.proxy(arrayOf<Any?>(if (enable) 1.toByte() else 0.toByte()), this, quickRedirect, false, 16498).isSupported) {
            SharedPreferencesUtil.putBoolean("welfare_sp", "welfare_key_enable", enable)
        }
    }

    fun setLocalWelfareTabScheme(scheme: String) {
        if (!PatchProxy.proxy(arrayOf<Any?>(scheme), this, quickRedirect, false, 16499).isSupported) {
            SharedPreferencesUtil.putString("welfare_sp", "welfare_tab_scheme", scheme)
        }
    }

    fun setLocalMainPageScheme(scheme: String) {
        if (!PatchProxy.proxy(arrayOf<Any?>(scheme), this, quickRedirect, false, 16501).isSupported) {
            SharedPreferencesUtil.putString("welfare_sp","main_page_welfare_tab_scheme", scheme)
        }
    }

    /**
     * This is the only place the getter path touches enableLazy; reading value here triggers the
     * one-time preference read.
     */
    private fun loadEnable(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 16502)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return enableLazy.value
    }

    private fun loadWelfareTabScheme(): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 16496)
        if (result.isSupported) {
            return result.result as String
        }
        return welfareTabSchemeLazy.value
    }

    private fun loadMainPageScheme(): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 16497)
        if (result.isSupported) {
            return result.result as String
        }
        return mainPageSchemeLazy.value
    }
}
