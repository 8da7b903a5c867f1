/*
 * Listener interface that receives a CoinOperationResult describing a coin reward operation.
 */
package com.evsaria.android.i_integral.callback

import com.evsaria.android.i_integral.data.CoinOperationResult

interface RewardResultCallback {
    /**
     * 获取奖励的结果
     */
    fun onRewardResult(result: CoinOperationResult)
}
