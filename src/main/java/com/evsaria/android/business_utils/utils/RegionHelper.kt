/*
 * Works out region and language codes as uppercase strings. getRegion prefers the SIM country,
 * which is read once from TelephonyManager and cached, and falls back to the country of the system
 * locale. On debug-enabled builds, a non-empty value in a debug preference overrides the SIM
 * country on every call. The KEY_ constants name preference keys; only KEY_CARRIER_REGION is read
 * here.
 */
package com.evsaria.android.business_utils.utils

import android.content.Context.TELEPHONY_SERVICE
import android.content.res.Resources
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.evsaria.android.utils.ChannelUtil
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil

class RegionHelper {

    companion object{
        const val KEY_SYS_REGION = "sys_region"
        const val KEY_APP_REGION = "app_region"
        const val KEY_APP_LANGUAGE = "app_language"
        const val KEY_CARRIER_REGION = "carrier_region"

        /**
         * sim卡所在的国家
         */
        @Volatile
        private var simCountry: String? = null

        /**
         * sim卡所在的国家
         */
        fun getSimCountry(): String? {
            // The debug override is read on each call and never cached, so a changed preference
            // takes effect at once; an empty value falls through.
            if (ChannelUtil.isDebugEnable(ContextSupplier.applicationContext)) {
                val pref =
                    SharedPreferencesUtil.getSharedPreferences("debug_carrier_region")
                val debug = pref.getString(KEY_CARRIER_REGION, "")
                if (!TextUtils.isEmpty(debug)) {
                    return debug
                }
            }

            if (simCountry == null) {
                synchronized(RegionHelper::class.java) {
                    // Second check inside the lock, so only one thread queries TelephonyManager
                    // when several race on the first call.
                    if (simCountry == null) {
                        // An exception or a null simCountryIso leaves simCountry null, so later
                        // calls query again.
                        try {
                            val tm = ContextSupplier.applicationContext.getSystemService(TELEPHONY_SERVICE) as TelephonyManager
                            simCountry = tm.simCountryIso?.toUpperCase()
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            return simCountry
        }

        /**
         * 系统region信息
         * @return CN
         */
        fun getSysRegion():String? {
            // 系统的locale
            val systemLocale = Resources.getSystem().configuration.locale
            // Reads the device-wide configuration from Resources.getSystem(), not the app's own
            // resources.
            return systemLocale?.let {
                LocaleUtils.getCountryCode(it)?.toUpperCase()
            }
        }

        /**
         * 当前app region信息，默认系统region
         * @return CN
         */
        fun getAppRegion():String? {
            // Returns exactly the system region; no app-level override is applied.
            return getSysRegion()
        }

        /**
         * 系统语言信息
         * @return ZH
         */
        fun getSysLanguage():String? {
            return Resources.getSystem().configuration.locale?.language?.toUpperCase()
        }

        /**
         * 获取当前区域信息
         * @return CN,US
         */
        fun getRegion(): String? {
            val simCountry = getSimCountry()
            // A null or empty SIM country falls back to getSysRegion.
            return if (!TextUtils.isEmpty(simCountry)) {
                simCountry
            } else {
                getSysRegion()
            }
        }
    }
}
