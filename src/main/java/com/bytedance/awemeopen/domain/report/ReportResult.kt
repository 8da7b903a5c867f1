/*
 * Wraps a report API reply and hands it to exactly one of four callbacks. The choice depends on
 * the body's errNo and on whether an exception was recorded.
 */
package com.bytedance.awemeopen.domain.report

import com.bytedance.awemeopen.bizmodels.common.CommonModel
import com.bytedance.awemeopen.domain.base.repo.ApiResult

class ReportResult(data: CommonModel?, error: Exception?) : ApiResult<CommonModel>(data, error) {
    fun dispatch(
        success: (CommonModel) -> Unit,
        fail: (Exception?, Int) -> Unit,
        needLogin: () -> Unit,
        duplication: () -> Unit
    ) {
        val result = data
        val exception = error
        // The duplicate check comes first, so errNo 12101 goes to duplication even when an
        // exception is also present.
        if (result?.errNo == 12101) {
            duplication()
        } else if (result != null && exception == null && result.errNo == ReportCodes.successCode) {
            success.invoke(result)
        } else if (result != null && result.errNo == 12001) {
            needLogin.invoke()
        } else {
            // Every other case fails. With no body the code passed is -1, so an exception with
            // null data gives fail(exception, -1), while a body with errNo 5 gives fail(error, 5).
            fail.invoke(exception, result?.errNo ?: -1)
        }
    }
}
