/*
 * Wraps a response or an exception and routes it to exactly one of three callbacks: success,
 * need-login or failure.
 */
package com.bytedance.awemeopen.domain.user

import com.bytedance.awemeopen.bizmodels.base.BaseResponse

class ApiResult<T : BaseResponse>(
    private val data: T?,
    private val error: Exception?
) {
    fun dispatch(success: (data: T) -> Unit, fail: (error: Exception?, errNo: Int) -> Unit, needLogin: () -> Unit) {
        val currentData = data
        val currentError = error
        if (currentData != null && currentError == null && currentData.errNo == 0) {
            success(currentData)
        } else if (currentData != null && currentData.errNo == 12001) {
            needLogin()
        } else {
            // With no response at all, -1 is passed as errNo.
            fail(currentError, currentData?.errNo ?: -1)
        }
    }

}
