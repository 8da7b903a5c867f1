/*
 * Turns the function off by passing false to MoneyRewardService.onFunctionEnable when invoked.
 */
package com.evsaria.android.m_moneyreward

internal object DisableFunctionAction : () -> Unit{
    override fun invoke() {
        MoneyRewardService.onFunctionEnable(false)
    }

}
