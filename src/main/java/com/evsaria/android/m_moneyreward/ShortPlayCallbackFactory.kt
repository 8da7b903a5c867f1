/*
 * Builds a new SimpleCallback on each call that records uid readiness on MoneyRewardService. On
 * success it sets uidReady and then tries the delayed money load, in that order. On failure it
 * only clears the flag.
 */
package com.evsaria.android.m_moneyreward

import com.evsaria.android.sp_module.shortplay.SimpleCallback

object ShortPlayCallbackFactory : () -> SimpleCallback {

    override fun invoke(): SimpleCallback {
        return object : SimpleCallback {
            override fun onSuccess() {
                MoneyRewardService.localTestLog("uid ready")
                MoneyRewardService.uidReady = true
                MoneyRewardService.tryLoadMoneyAfterDelayAndUidReady()
            }

            override fun onFailure(message: String) {
                MoneyRewardService.localTestLog("uid failed")
                // No load is attempted here, and readiness stays false until a later success.
                MoneyRewardService.uidReady = false
            }

        }
    }
}
