/*
 * On success, records the drama watch duration for taskKey before forwarding; the wrapped callback
 * always receives the result.
 */
package com.evsaria.android.m_moneyreward

internal class AutoFinishDramaCallback(private val taskKey: String, private val duration: Int?, private val callback: (Boolean) -> Unit) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            MoneyRewardService.finishWatchDramaDuration(taskKey, duration)
        }
        callback(success)
    }
}
