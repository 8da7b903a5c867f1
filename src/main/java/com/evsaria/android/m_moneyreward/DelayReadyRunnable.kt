/*
 * Sets delayReady before calling tryLoadMoneyAfterDelayAndUidReady, so that check sees the flag
 * already set.
 */
package com.evsaria.android.m_moneyreward

internal object DelayReadyRunnable : Runnable {
    override fun run() {
        MoneyRewardService.delayReady = true
        MoneyRewardService.tryLoadMoneyAfterDelayAndUidReady()
    }

}
