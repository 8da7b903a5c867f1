/*
 * Wraps a parsed response and any exception, and routes the pair to a success or failure lambda by
 * checking that data exists, no error is set and errNo is 0.
 */
package com.bytedance.awemeopen.domain.base.repo

import com.bytedance.awemeopen.bizmodels.base.BaseResponse

open class ApiResult<T : BaseResponse?>(val data: T?, val error: Exception?) {

    fun onResult(success: (T & Any) -> Unit, fail: (Exception?, Int) -> Unit) {
        if (data != null && error == null && data.errNo == 0) {
            success(data)
        } else {
            // The failure code is the response's errNo, or -1 when no data came back; for example,
            // an exception with null data gives fail(e, -1).
            fail(error, data?.errNo ?: -1)
        }
    }

    /**
     * Success is checked first, so needLogin runs only on errNo 12001, even if an exception is
     * also set.
     */
    fun onResultOrLogin(success: (T & Any) -> Unit, fail: (Exception?, Int) -> Unit, needLogin: () -> Unit) {
        if (data != null && error == null && data.errNo == 0) {
            success(data)
        } else if (data != null && data.errNo == 12001) {
            // errNo 12001 asks the user to log in
            needLogin()
        } else {
            fail(error, data?.errNo ?: -1)
        }
    }
}
