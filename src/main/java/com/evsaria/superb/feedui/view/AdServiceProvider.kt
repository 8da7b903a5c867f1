/*
 * Supplies IAdService as a no-argument function, so it can be passed wherever a provider is
 * expected; each invoke does its own ServiceManager lookup, and the return type allows null.
 */
package com.evsaria.superb.feedui.view

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.superb.i_ad.IAdService
import kotlin.jvm.functions.Function0

object AdServiceProvider: Function0<IAdService?> {

    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(): IAdService? {
        // An active patch handler answers here instead of the lookup.
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 34111)
        if (result.isSupported) {
            return result.result as IAdService?
        }
        return ServiceManager.getService(IAdService::class.java)
    }

}
