/*
 * Shows the completion state with the amount on the timer float view, skipped when the view is not
 * reachable.
 */
package com.evsaria.android.m_moneyreward

class RewardAnimTimerHint(private val rewardAmount: String) : () -> Unit {

    override fun invoke() {
        MoneyRewardService.timerFloatView?.get()?.showCompletion(rewardAmount)
    }
}
