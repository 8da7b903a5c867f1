/*
 * Starts the countdown animation on the timer float view with the amount and remaining duration,
 * doing nothing when no view is reachable.
 */
package com.evsaria.android.m_moneyreward

class NextRewardTimerHint(
    private val rewardAmount: String,
    private val leftDuration: Long,
) : () -> Unit {

    override fun invoke() {
        MoneyRewardService.timerFloatView?.get()?.startCountdownAnim(rewardAmount, leftDuration)
    }
}
