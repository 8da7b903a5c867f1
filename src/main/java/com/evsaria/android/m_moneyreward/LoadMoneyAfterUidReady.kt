/*
 * Callback object that starts MoneyRewardService.loadMoneyRewardEntrance each time it is invoked.
 */
package com.evsaria.android.m_moneyreward

object LoadMoneyAfterUidReady : () -> Unit {

    override fun invoke() {
        MoneyRewardService.loadMoneyRewardEntrance()
    }
}
