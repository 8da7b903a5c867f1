/*
 * Exposes a Lynx JS method that forwards banner events to the DetailBannerAd held in the module
 * params. It first moves the call onto the main thread.
 */
package com.evsaria.android.m_lynx.page.detailbannerad

import android.os.Handler
import android.os.Looper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.lynx.jsbridge.LynxContextModule
import com.lynx.jsbridge.LynxMethod
import com.lynx.tasm.behavior.LynxContext

class SupBannerLynxBridge(context: LynxContext, params: Any) : LynxContextModule(context, params) {

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    @LynxMethod
    fun dispatchEvent(identifier: String?, label: String?, extraParams: String?) {
        if (PatchProxy.proxy(arrayOf(identifier, label, extraParams), this, changeQuickRedirect, false, 15784).isSupported) {
            return
        }
        // Posting to the main looper makes handleEvent, and any listener callbacks it triggers,
        // run on the main thread no matter which thread Lynx calls dispatchEvent from.
        mainHandler.post(object : Runnable {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun run() {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15783).isSupported) {
                    return
                }
                // The banner ad is kept in the module params, keyed by its class
                val bannerAd = (mParam as HashMap<*, *>)[DetailBannerAd::class.java] as? DetailBannerAd
                bannerAd?.handleEvent(identifier, label, extraParams)
            }
        })
    }

    companion object {
        @JvmField
        val NAME = "SupBannerLynxBridge"

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
