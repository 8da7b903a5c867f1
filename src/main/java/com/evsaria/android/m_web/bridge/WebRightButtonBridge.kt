/*
 * Handles a protected synchronous bridge call that shows a right-hand button through the
 * WebRightButtonService that DependencyCache holds for the current activity. getResourceID maps
 * the bundle and image names to a drawable id, and that id, the url and paddingRight are passed on
 * to the service. width is accepted but only forwarded to the hotfix proxy. Nothing is returned to
 * the page, and a missing service ends the call without effect.
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.m_web.R
import com.evsaria.android.webui.cache.DependencyCache
import com.evsaria.android.webui.cache.WebRightButtonService

class WebRightButtonBridge {

    /**
     * The only bundle name that getResourceID accepts.
     */
    private val moduleName = "BDSWebModule"

    @BridgeMethod(value = "view.showRightButton", sync = "SYNC", privilege = "protected")
    fun showRightButton(@BridgeContext bridgeContext: IBridgeContext,
                        @BridgeParam("url") url: String,
                        @BridgeParam("imageName") imageName: String,
                        @BridgeParam("bundleName") bundleName: String,
                        @BridgeParam("width") width: Int,
                        @BridgeParam("paddingRight") paddingRight: Int
    ) {
        if (PatchProxy.proxy(
                arrayOf(
                    bridgeContext,
                    url,
                    imageName,
                    bundleName,
                    width,
                    paddingRight
                ), this, changeQuickRedirect, false, 17835
            ).isSupported
        ) return

        // The id is resolved before the service lookup, so an unknown name pair sends 0 to
        // showRightButton, which Android treats as no resource.
        val res = getResourceID(bundleName, imageName)
        DependencyCache.getDependency(bridgeContext.activity, WebRightButtonService::class.java)
            ?.showRightButton(
                res,
                url,
                paddingRight
            )
    }

    private fun getResourceID(
        bundleName: String,
        imageName: String
    ): Int {
        // A supported hotfix proxy supplies the id instead of the mapping below.
        val result =
            PatchProxy.proxy(
                arrayOf<Any?>(bundleName, imageName),
                this,
                changeQuickRedirect,
                false,
                17834
            )
        if (result.isSupported) {
            return result.result as Int
        }
        // Exactly one pair maps, with a case-sensitive match: "BDSWebModule" with
        // "right_plus_icon" gives webview_right_plus_icon. The same image under any other bundle
        // name gives 0.
        return if (moduleName == bundleName && "right_plus_icon" == imageName) R.drawable.webview_right_plus_icon else 0
    }

    companion object {
        // Hotfix redirect hook consulted at the start of each method
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
