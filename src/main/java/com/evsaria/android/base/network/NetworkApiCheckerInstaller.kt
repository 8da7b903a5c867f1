/*
 * Installs a fixed set of network API response checkers, then decides whether API checking is
 * turned on. The switch is read from a JSON string cached in shared preferences. It is true only
 * when the cached JSON holds a bds_lite_settings object whose bds_enable_api_check entry reads as
 * true. Any missing preference, missing key, JSON null or parse error turns the switch off.
 */
package com.evsaria.android.base.network

import android.content.Context
import com.ss.android.socialbase.basenetwork.depend.IApiChecker
import com.evsaria.android.base.network.check.CommentPostChecker
import com.evsaria.android.base.network.check.ItemPostChecker
import com.evsaria.android.base.network.check.ReplyPostChecker
import com.evsaria.android.checker.AppAlertCheckChecker
import com.evsaria.android.checker.BdsRuleTableChecker
import com.evsaria.android.checker.CheckVersionChecker
import com.evsaria.android.checker.CloudPushSenderChecker
import com.evsaria.android.checker.DeviceRegisterResponseChecker
import com.evsaria.android.checker.GeckoCheckinChecker
import com.evsaria.android.checker.GeckoPackageChecker
import com.evsaria.android.checker.PassportTokenChangeChecker
import com.evsaria.android.checker.PluginConfigV2Checker
import com.evsaria.android.checker.PluginConfigV3Checker
import com.evsaria.android.checker.SettingsV2Checker
import com.evsaria.android.checker.SplashAdChecker
import com.evsaria.android.checker.TokenBeatChecker
import com.evsaria.android.checker.WeaselInfoChecker
import com.evsaria.android.shell.network.ApiCheckerRegistry
import org.json.JSONObject

object NetworkApiCheckerInstaller {

    fun installApiCheckers(context: Context) {
        // All 17 checkers go to the registry in one call, before the switch is set, so they are
        // present whether or not checking ends up enabled.
        ApiCheckerRegistry.addCheckers(arrayListOf<IApiChecker<*>>(
                DeviceRegisterResponseChecker(),
                PluginConfigV2Checker(),
                PluginConfigV3Checker(),
                SplashAdChecker(),
                TokenBeatChecker(),
                PassportTokenChangeChecker(),
                AppAlertCheckChecker(),
                CheckVersionChecker(),
                CloudPushSenderChecker(),
                WeaselInfoChecker(),
                GeckoCheckinChecker(),
                GeckoPackageChecker(),
                SettingsV2Checker(),
                BdsRuleTableChecker(),
                ItemPostChecker(),
                CommentPostChecker(),
                ReplyPostChecker()
        ))
        // The api check switch is read from the cached settings, since the settings service may not be ready yet.
        val isEnable = try {
            // An absent "settings" preference falls back to an empty string.
            context.getSharedPreferences("necessary_app_setting", Context.MODE_PRIVATE)
                    .getString("settings", "")
                    .let {
                        when {
                            // An empty or null string maps to null instead of being parsed,
                            // because JSONObject rejects an empty string; the null then reaches
                            // the outer ?: and gives false.
                            it.isNullOrEmpty() -> null
                            else -> JSONObject(it)
                        }
                    }?.let {
                        // Without the bds_lite_settings group the switch is false.
                        if (it.has("bds_lite_settings")) {
                            // getJSONObject throws if the value is not an object, which the outer
                            // catch turns into false.
                            val settings = it.getJSONObject("bds_lite_settings")
                            when {
                                // A missing key means disabled, for example
                                // {"bds_lite_settings":{}} gives false, while
                                // {"bds_lite_settings":{"bds_enable_api_check":true}} gives true.
                                settings?.has("bds_enable_api_check") != true -> false
                                // An explicit JSON null is also treated as disabled instead of
                                // reaching getBoolean, which would throw on it.
                                settings.isNull("bds_enable_api_check") -> false
                                else -> settings.getBoolean("bds_enable_api_check")
                            }
                        } else {
                            false
                        }
                    } ?: false
        } catch (e: Throwable) {
            // Any failure, including malformed JSON or a non-boolean value, ends in false.
            e.printStackTrace()
            false
        }
        ApiCheckerRegistry.setApiCheckEnabled(isEnable)
    }

}
