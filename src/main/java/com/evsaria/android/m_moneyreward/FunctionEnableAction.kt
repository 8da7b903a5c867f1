/*
 * Forwards the enabled flag fixed at construction to MoneyRewardService.onFunctionEnable on each
 * invocation.
 */
package com.evsaria.android.m_moneyreward

internal class FunctionEnableAction(private val functionEnable: Boolean) : () -> Unit {
    override fun invoke() {
        MoneyRewardService.onFunctionEnable(functionEnable)
    }

}
