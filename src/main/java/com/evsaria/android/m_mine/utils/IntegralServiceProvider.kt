/*
 * Supplies the IIntegralService from ServiceManager; because the object implements Function0, it
 * can itself be the initializer of a lazy delegate, as in CoinEntranceController.
 */
package com.evsaria.android.m_mine.utils

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.i_integral.IIntegralService

object IntegralServiceProvider : Function0<IIntegralService> {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Calls ServiceManager.getService on each invocation; any reuse comes from the lazy holder.
     */
    override fun invoke(): IIntegralService {
        val patch =
            PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 16080)
        return if (patch.isSupported) {
            patch.result as IIntegralService
        } else ServiceManager.getService(
                IIntegralService::class.java
        )
    }
}
