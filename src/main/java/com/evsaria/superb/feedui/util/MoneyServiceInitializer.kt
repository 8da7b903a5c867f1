/*
 * Acts as a function object passed to lazy(); each invoke looks IMoneyExcitingService up from
 * ServiceManager, unless a PatchProxy patch supplies the result.
 */
package com.evsaria.superb.feedui.util

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.i_integral.IMoneyExcitingService

object MoneyServiceInitializer : () -> IMoneyExcitingService {

    override fun invoke(): IMoneyExcitingService {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 33683)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as IMoneyExcitingService
        }
        return ServiceManager.getService(IMoneyExcitingService::class.java)
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
