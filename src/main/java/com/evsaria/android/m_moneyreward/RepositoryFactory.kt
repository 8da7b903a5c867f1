/*
 * Supplier that returns a new MoneyRewardRepository on every call; this object keeps no instance.
 */
package com.evsaria.android.m_moneyreward

import com.evsaria.android.m_moneyreward.manager.MoneyRewardRepository

object RepositoryFactory : () -> MoneyRewardRepository {

    override fun invoke(): MoneyRewardRepository {
        return MoneyRewardRepository()
    }
}
