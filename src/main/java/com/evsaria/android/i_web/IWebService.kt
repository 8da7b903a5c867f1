/*
 * Declares the web service contract. It covers prefetching by Uri or URL string, registering and
 * looking up JS bridge methods, and access to the offline cache and bridge storage. It also covers
 * host and domain safety checks, setup of dependencies and secure links, and notification of
 * settings updates.
 */
package com.evsaria.android.i_web

import android.content.Context
import android.net.Uri
import com.bytedance.falconx.WebOffline
import com.bytedance.news.common.service.manager.IService
import com.evsaria.android.i_web.drama.DramaDepend
import com.evsaria.android.web.bridge.BridgeMethod2

interface IWebService : IService {
    fun prefetch(uri: Uri)

    fun prefetch(url: String)

    /**
     * The name may be null, and the lookup may return null.
     */
    fun getMethod(name: String?): JsCallbackSender?

    fun registerBridgeMethodV1(func: String, method: Class<out BridgeMethod2>)

    fun registerBridgeMethodV2(bridgeModule: Any?)

    fun getOfflineCache(): WebOffline

    fun getSafeHost(): List<String>

    fun setSafeLinkEnable(enable: Boolean)

    fun getBridgeStorageManager(): IBridgeStorageManager

    fun initSecLink(context: Context)

    fun initDepend(depend: WebDepend)

    fun setDramaDepend(dramaDepend: DramaDepend)

    fun webDepend(): WebDepend

    fun isSafeDomain(url: String): Boolean

    fun getWebkitType(): String

    fun isCookieSafeHost(url: String): Boolean

    fun isCommonParamsSafeHost(url: String): Boolean

    fun notifySettingUpdate()

    fun getAdSafeDomain(): List<String>

    fun showWorldCupDetailDialog()

    fun initWebPrefetchSDK();
}
