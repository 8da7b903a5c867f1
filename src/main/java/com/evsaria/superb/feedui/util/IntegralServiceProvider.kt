/*
 * Supplier for lazy: each invoke asks ServiceManager for IIntegralService, and the controller's
 * lazy delegate calls it only once.
 */
package com.evsaria.superb.feedui.util

import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.i_integral.IIntegralService

internal object IntegralServiceProvider : () -> IIntegralService {

    override fun invoke(): IIntegralService {
        return ServiceManager.getService(IIntegralService::class.java)
    }

}
