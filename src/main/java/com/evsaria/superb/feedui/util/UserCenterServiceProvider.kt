/*
 * Supplier for lazy: each invoke fetches IUserCenterService from ServiceManager, and the
 * controller uses it for the login flag in its show event.
 */
package com.evsaria.superb.feedui.util

import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.mi.usercenter.IUserCenterService

internal object UserCenterServiceProvider : () -> IUserCenterService {

    override fun invoke(): IUserCenterService {
        return ServiceManager.getService(IUserCenterService::class.java)
    }

}
