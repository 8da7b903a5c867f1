/*
 * Handles a protected synchronous bridge call that asks the accuse service to report a user, by
 * numeric id, from the current activity. Nothing is returned or called back, so the page gets no
 * signal of success or failure.
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.i_accuse.IAccuseService

class ReportUserBridge {
    @BridgeMethod(value = "app.reportUser", privilege = "protected", sync = "SYNC")
    fun reportUser(@BridgeContext bridgeContext: IBridgeContext,
                   @BridgeParam("uid") uid: String) {
        // A supported hotfix proxy takes over the call entirely.
        if (PatchProxy.proxy(arrayOf(bridgeContext, uid), this, changeQuickRedirect, false, 17828).isSupported) return

        try {
            // A uid that is not a decimal long, such as "12a", throws NumberFormatException, which
            // is caught and ignored, so no report is made.
            val longUid = java.lang.Long.parseLong(uid)
            // Having no activity or no registered IAccuseService also ends the call silently.
            bridgeContext.activity?.let {
                var iAccuseService = ServiceManager.getService(IAccuseService::class.java)
                iAccuseService?.accuseUser(it,longUid)
            }
        } catch (e: NumberFormatException) {
        }
    }

    companion object {
        // Hotfix redirect hook consulted at the start of each method
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
