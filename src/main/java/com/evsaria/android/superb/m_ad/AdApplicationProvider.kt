/*
 * Callable object that returns the Application for the ad module. It prefers
 * AdService.initApplication and falls back to ContextSupplier.application when that is null.
 */
package com.evsaria.android.superb.m_ad

import android.app.Application
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.utils.ContextSupplier

object AdApplicationProvider : () -> Application {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(): Application {
        // When the patch proxy reports the call as supported, its result replaces the body's
        // return value.
        val proxy = PatchProxy.proxy(emptyArray<Any>(), this,
                changeQuickRedirect, false, 23277)
        if (proxy.isSupported) {
            return proxy.result as Application
        }
        return AdService.initApplication ?: ContextSupplier.application
    }
}
