/*
 * Zero-argument function object that returns the IUserCenterService registered with
 * ServiceManager. The lookup is repeated on every call rather than stored. When PatchProxy reports
 * isSupported, its result is cast and returned in place of the lookup.
 */
package com.evsaria.android.m_gallery

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.mi.usercenter.IUserCenterService
import kotlin.jvm.internal.Lambda

object UserCenterServiceProvider : Lambda<IUserCenterService>(0), Function0<IUserCenterService> {

    @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(): IUserCenterService {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14345)
        if (proxyResult.isSupported) {
            return proxyResult.result as IUserCenterService
        }
        return ServiceManager.getService(IUserCenterService::class.java)
    }
}
