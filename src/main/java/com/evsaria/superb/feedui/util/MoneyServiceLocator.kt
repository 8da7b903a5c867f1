/*
 * Initializer passed to lazy; each call looks up IMoneyExcitingService through ServiceManager, so
 * each inserter resolves it once.
 */
package com.evsaria.superb.feedui.util

import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.i_integral.IMoneyExcitingService

internal object MoneyServiceLocator : () -> IMoneyExcitingService {
    override fun invoke(): IMoneyExcitingService {
        return ServiceManager.getService(IMoneyExcitingService::class.java)
    }
}
