/*
 * Collects identity and display values for the app and device, and builds one map of common
 * parameters from them. The single-value getters pass straight through to GeckoXBusinessHelper,
 * TeaAgent and AppConfig. getCommonParams calls those getters and adds build, screen and layout
 * values, so ContextSupplier must already hold the application before the map is built.
 */
package com.evsaria.android.utils

import android.os.Build
import com.bytedance.common.utility.UIUtils
import com.ss.android.common.applog.TeaAgent
import com.evsaria.android.basebusiness.R
import com.evsaria.android.business_utils.config.AppConfig

object AppInfoProvider {

    fun getGeckoAccessKey(): String {
        return GeckoXBusinessHelper.getGeckoAccessKey()
    }

    fun getGeckoRootDir(): String {
        return GeckoXBusinessHelper.getGeckoXRootDir()
    }

    /**
     * Builds a new list on every call, so a caller can change it without affecting later calls.
     */
    fun getPreloadPaths(): ArrayList<String> {
        val list = arrayListOf<String>()
        list.add("obj/gecko-internal/ppxlite/lynx/online")
        list.add("obj/byte-gurd-source/ppxlite/lynx/online")
        return list
    }

    fun getDeviceId(): String {
        // Falls back to an empty string while the server device id is null.
        return TeaAgent.getServerDeviceId() ?: ""
    }

    fun getAid(): Int {
        return AppConfig.getAID()
    }

    fun getAppVersionName(): String {
        return AppConfig.getSSVersionName()
    }

    fun getCommonParams(): Map<String, Any?> {

        val applicationContext = ContextSupplier.getApplicationContext()

        val params: MutableMap<String, Any?> = mutableMapOf()


        params["deviceId"] = getDeviceId()
        params["aid"] = getAid()
        params["appVersion"] = getAppVersionName()

        params["device_model"] = android.os.Build.MODEL
        params["device_brand"] = android.os.Build.BRAND
        params["osVersion"] = Build.VERSION.SDK_INT
        params["os"] = "Android"

        // Sizes are converted from pixels to dip, and only the status bar height is stored as a
        // Float.
        params["statusBarHeight"] =
                UIUtils.px2dip(ContextSupplier.getApplication(), DeviceInfoUtil.getStatusBarHeight(ContextSupplier.getApplication())).toFloat()
        params["screenWidth"] =
                UIUtils.px2dip(ContextSupplier.getApplication(), UIUtils.getScreenWidth(ContextSupplier.getApplication()))

        params["channel"] = AppConfig.getChannel()
        params["screenHeight"] = UIUtils.px2dip(ContextSupplier.getApplication(), UIUtils.getScreenHeight(ContextSupplier.getApplication()))

        params["updateVersionCode"] = AppConfig.getUpdateVersionCode()

        // Stays 0 if reading the bottom bar dimension throws, so the key is present even then.
        var bottomBarHeight = 0
        try {
            val resources = applicationContext.resources
            bottomBarHeight = UIUtils.px2dip(applicationContext, resources.getDimensionPixelSize(R.dimen.main_bottom_bar_height))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        params["bottomBarHeight"] = bottomBarHeight

        return params
    }
}
