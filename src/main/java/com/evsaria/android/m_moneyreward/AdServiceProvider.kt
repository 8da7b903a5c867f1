/*
 * Looks up IAdService through ServiceManager on every invocation, so callers must handle a null
 * result.
 */
package com.evsaria.android.m_moneyreward

import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.superb.i_ad.IAdService

internal object AdServiceProvider : () -> IAdService? {
    override fun invoke(): IAdService? {
        return ServiceManager.getService(IAdService::class.java)
    }

}
