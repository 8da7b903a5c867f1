/*
 * Handles the entrance response. A missing response or any non-zero status turns the feature off.
 * Otherwise the data's enable flag is saved locally, published through MoneyRewardService.enable
 * and posted as FunctionEnableAction. When the feature is on, it may schedule the daily sign-in
 * dialog, and it requests the task page only once, guarded by hasAutoRequestTaskPage.
 */
package com.evsaria.android.m_moneyreward

import com.evsaria.android.m_moneyreward.data.MoneyRewardEnableDataResp
import com.evsaria.android.m_moneyreward.util.MoneyRewardUiHelper
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.gson.GsonCache

object EntranceResponseHandler : (MoneyRewardEnableDataResp?) -> Unit {

    override fun invoke(resp: MoneyRewardEnableDataResp?) {
        val statusCode = resp?.statusCode
        // A null response gives a null statusCode, so both a missing response and a code such as
        // 500 take this path, which leaves the local enable setting untouched.
        if (statusCode == null || statusCode != 0) {
            AppUtils.localTestLog("MoneyRewardService", "loadEntranceData resp statusCode=${resp?.statusCode}, message=${resp?.message}");
            MoneyRewardService.enable.postValue(false)
            AppUtils.post(DisableFunctionAction)
            return
        }

        // Only an explicit true counts; null data or a null flag means disabled.
        val enable = resp?.data?.isEnable == true
        MoneyRewardService.localManager.setLocalEnable(enable)
        MoneyRewardService.enable.postValue(enable)
        AppUtils.post(FunctionEnableAction(enable))
        val signInInterface = resp?.data?.signinInterface == true
        // The dialog needs the feature enabled, signinInterface true and the UI helper's approval,
        // and is posted with a 2000 ms delay.
        if (enable && signInInterface && MoneyRewardUiHelper.instance.shouldShowSignInPopup()) {
            AppUtils.postDelayed(2000L, ShowDailySignInDialogAction)
        }

        if (resp == null) {
            MoneyRewardService.localTestLog("loadEntranceData resp == null")
        } else {
            MoneyRewardService.localTestLog("loadEntranceData resp ==${GsonCache.inst().gson.toJson(resp)}")
        }
        // 自动请求一次
        if (enable && !MoneyRewardService.hasAutoRequestTaskPage) {
            // The flag is set before the request, so later enabled responses never repeat it, even
            // if this request fails.
            MoneyRewardService.hasAutoRequestTaskPage = true
            MoneyRewardService.loadTaskPage()
        }
    }
}
