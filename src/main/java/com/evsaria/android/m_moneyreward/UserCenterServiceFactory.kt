/*
 * Looks up IUserCenterService from ServiceManager on every call and returns it as nullable, so
 * callers must handle a missing service.
 */
package com.evsaria.android.m_moneyreward

import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.mi.usercenter.IUserCenterService

object UserCenterServiceFactory : () -> IUserCenterService? {

    override fun invoke(): IUserCenterService? {
        return ServiceManager.getService(IUserCenterService::class.java)
    }
}
