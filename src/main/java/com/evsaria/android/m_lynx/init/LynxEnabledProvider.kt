/*
 * Answers ttlynx's Boolean query by reading LynxInitializer.isLynxUrlAddBidEnabled on every call,
 * so a change in that value shows on the next query. LynxInitConfigurer registers an instance.
 */
package com.evsaria.android.m_lynx.init

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

internal class LynxEnabledProvider : com.bytedance.sdk.ttlynx.api.a.b {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun a(): Boolean {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            15651
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        return LynxInitializer.isLynxUrlAddBidEnabled()
    }
}
