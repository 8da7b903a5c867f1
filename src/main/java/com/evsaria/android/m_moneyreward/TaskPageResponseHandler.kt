/*
 * Applies a task page response. A missing response or a non-zero status clears h5Scheme and stops.
 * Otherwise the data goes to the task page manager, and each sub-entrance's schema is routed by
 * entrance type into the main page scheme, the welfare tab scheme or h5Scheme. The first two are
 * also saved through localManager.
 */
package com.evsaria.android.m_moneyreward

import com.evsaria.android.m_moneyreward.data.MoneyRewardTaskPageResp

object TaskPageResponseHandler : (MoneyRewardTaskPageResp?) -> Unit {

    override fun invoke(resp: MoneyRewardTaskPageResp?) {
        val statusCode = resp?.statusCode
        if (resp == null || statusCode == null || statusCode != 0) {
            // Only h5Scheme is reset on failure; the main and welfare schemes keep their previous
            // values.
            MoneyRewardService.h5Scheme = ""
            MoneyRewardService.localTestLog("loadTaskPage error statusCode=${resp?.statusCode}, msg=${resp?.message}")
            return
        }

        // data is passed even when it is null; only the response and its status are checked.
        MoneyRewardService.getTaskPageManager().setTaskPageData(resp.data)
        val list = resp.data?.subEntrance
        if (!list.isNullOrEmpty()) {
            for (item in list) {
                // Entries without entrance_type are skipped, and unknown types fall into the empty
                // else branch. When a type repeats, the later entry wins; for example, two
                // reward_tab items leave the second schema.
                val type = item.entrance_type ?: continue
                when (type) {
                    "reward_tab" -> {
                        // A null schema becomes an empty string, both in memory and in local
                        // storage.
                        MoneyRewardService.mainPageScheme = item.schema ?: ""
                        MoneyRewardService.localManager.setLocalMainPageScheme(MoneyRewardService.mainPageScheme)
                    }
                    "welfare_tab" -> {
                        val scheme = item.schema ?: ""
                        MoneyRewardService.welfareTabScheme.postValue(scheme)
                        MoneyRewardService.localManager.setLocalWelfareTabScheme(scheme)
                    }
                    "duration_suspension" -> {
                        MoneyRewardService.h5Scheme = item.schema ?: ""
                    }
                    else -> {}
                }
            }

        }
    }
}
