/*
 * Collects device metrics converted from pixels to dp and host app details into one key-value map,
 * then exposes it as a Map or as a JSONObject. The companion object hands the private constructor
 * to SingletonHolder. Every value is read once, when the map is built, so later screen or host
 * changes are not reflected.
 */
package com.ss.android.ad.lynx

import android.content.Context
import com.ss.android.ad.lynx.common.AdLynxGlobalInfo
import com.ss.android.ad.lynx.common.utils.SingletonHolder
import com.ss.android.ad.lynx.utils.AdLynxUIUtils
import com.ss.android.ad.lynx.utils.ConcaveScreenUtilsV2
import com.ss.android.ad.lynx.utils.ScreenUtils
import com.ss.android.ad.utils.UIUtils
import org.json.JSONObject

class GlobalInfo private constructor(context: Context) {
    /**
     * All entries are computed in this initializer, so each key exists from construction onward
     * and none are added later.
     */
    private val global = HashMap<String, Any>().apply {
        val sWidth = AdLynxUIUtils.px2dip(context, ScreenUtils.getScreenWidth(context))
        val sHeight = AdLynxUIUtils.px2dip(context, ScreenUtils.getScreenHeight(context))
        val statusBarHeight = AdLynxUIUtils.px2dip(context, UIUtils.getStatusBarHeight(context))
        val concaveHeight = UIUtils.px2dip(context, ConcaveScreenUtilsV2.getConcaveHeight(context))
        val deviceJson = JSONObject().apply {
            putOpt("width", sWidth)
            putOpt("height", sHeight)
            putOpt("status_bar_height", statusBarHeight)
        }
        val safeAreaJson = JSONObject().apply {
            // Only the top inset comes from the concave-screen height; bottom, left and right are
            // always 0.
            putOpt("top", concaveHeight)
            putOpt("bottom", 0)
            putOpt("left", 0)
            putOpt("right", 0)
        }
        put("device", deviceJson)
        put("safeArea", safeAreaJson)
        put("iOS", false)
        // When getAdGlobalInfo returns null, each host field falls back to an empty string so the
        // key is still present.
        put("app_id", AdLynxGlobalInfo.getAdGlobalInfo()?.appId ?: "")
        put("sdk_version", AdLynxGlobalInfo.getAdGlobalInfo()?.sdkVersion ?: "")
        put("update_version_code", AdLynxGlobalInfo.getAdGlobalInfo()?.updateVersionCode ?: "")
        put("app_version", AdLynxGlobalInfo.getAdGlobalInfo()?.appVersion ?: "")
        put("device_id", AdLynxGlobalInfo.getAdGlobalInfo()?.deviceId ?: "")
        put("debug_mode", AdLynxGlobalInfo.isDebugMode())
    }

    fun getGlobal(): Map<String, Any> {
        return global
    }

    /**
     * Builds a new JSONObject on each call; device and safeArea are already JSONObjects, so they
     * nest as objects.
     */
    fun parseToJson(): JSONObject {
        return JSONObject(global)
    }

    companion object : SingletonHolder<GlobalInfo, Context>({
        GlobalInfo(it)
    })
}
