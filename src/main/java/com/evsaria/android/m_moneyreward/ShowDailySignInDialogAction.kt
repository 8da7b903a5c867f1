/*
 * Requests the daily sign-in dialog for the "feed" entry using the application context. On any
 * sign-in result it writes a local test log and records the popup as shown, ignoring the toast
 * flag.
 */
package com.evsaria.android.m_moneyreward

import com.evsaria.android.i_moneyreward.DailySignInListener
import com.evsaria.android.m_moneyreward.util.MoneyRewardUiHelper
import com.evsaria.android.utils.ContextSupplier

internal object ShowDailySignInDialogAction : () -> Unit {
    override fun invoke() {
        MoneyRewardService.tryShowDailySignInDialog("feed", ContextSupplier.getApplicationContext(), object : DailySignInListener {
            override fun onSignInResult(toast: Boolean) {
                MoneyRewardService.localTestLog("本地toast签到成功")
                MoneyRewardUiHelper.recordSignInPopupShown()
            }
        })
    }

}
