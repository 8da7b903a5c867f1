/*
 * Plays the reward animation for the amount on the detail page, doing nothing when no page is
 * reachable.
 */
package com.evsaria.android.m_moneyreward

class RewardAnimDetailHint(private val rewardAmount: String) : () -> Unit {

    override fun invoke() {
        MoneyRewardService.moneyDetailPage?.get()?.playRewardAnimation(rewardAmount)
    }
}
