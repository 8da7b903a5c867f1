package com.evsaria.android.i_accuse

/**
 * Reports the result of a single accuse request.
 */
interface AccuseCallback {

    /**
     * 举报结果回调
     * @param code 结果代码
     * @param message 举报消息
     */
    fun onAccuseResult(code: Int, message: String)
}
