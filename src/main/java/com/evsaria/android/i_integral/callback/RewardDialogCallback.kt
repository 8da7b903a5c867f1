/*
 * Receives a Boolean state and nullable reward dialog details from whoever invokes it.
 */
package com.evsaria.android.i_integral.callback

import com.evsaria.android.i_integral.data.DetailRewardDialogInfo

interface RewardDialogCallback {
    fun onRewardDialog(state: Boolean, rewardDialogInfo: DetailRewardDialogInfo?)
}
