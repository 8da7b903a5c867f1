package com.ss.android.ad.lynx.common

import com.ss.android.ad.lynx.api.model.AdGlobalInfo

/** The ad Lynx SDK's global state: the host's app info and the debug switch. */
object AdLynxGlobalInfo {
    @Volatile
    private var adGlobalInfo: AdGlobalInfo? = null

    @Volatile
    private var debugMode = false

    @JvmStatic
    fun getAdGlobalInfo(): AdGlobalInfo? = adGlobalInfo

    @JvmStatic
    fun setAdGlobalInfo(info: AdGlobalInfo?) {
        adGlobalInfo = info
    }

    @JvmStatic
    fun isDebugMode(): Boolean = debugMode

    @JvmStatic
    fun setDebugMode(debug: Boolean) {
        debugMode = debug
    }
}
