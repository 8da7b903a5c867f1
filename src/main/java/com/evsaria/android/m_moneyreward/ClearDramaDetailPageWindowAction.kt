/*
 * When invoked, asks MoneyRewardService to try showing the reward hint dialog.
 */
package com.evsaria.android.m_moneyreward

internal object ClearDramaDetailPageWindowAction : () -> Unit {
    override fun invoke() {
        MoneyRewardService.tryShowRewardHintDialog()
    }

}
