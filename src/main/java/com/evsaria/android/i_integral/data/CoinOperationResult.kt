/*
 * Outcome of a coin operation: balance, toast text and completion counts, with the private
 * response code exposed only through isSuccess and isRetry.
 */
package com.evsaria.android.i_integral.data

class CoinOperationResult(private val code: Int, currentCoin: Int,
                          toastContent: String, completeTimes: Int, totalTimes: Int) {

    val currentCoin = currentCoin
    val toastContent = toastContent
    val completeTimes = completeTimes
    val totalTimes = totalTimes
    fun isSuccess(): Boolean {
        return code == CODE_SUCCESS
    }

    /**
     * Codes other than 0 and 60013, such as 60007, make both isSuccess and isRetry return false.
     */
    fun isRetry(): Boolean {
        return code == CODE_RETRY
    }

    companion object {
        private const val CODE_SUCCESS = 0
        private const val CODE_LIMIT_REACHED = 60007
        private const val CODE_RETRY = 60013
        private const val CODE_TIMEOUT = 60014
    }
}
