/*
 * Holds optional callbacks that the report reason fetch invokes on success, on failure, or on
 * continuation.
 */
package com.bytedance.awemeopen.domain.report

import com.bytedance.awemeopen.domain.base.Response2

class ReportConfig {
    var onSuccess: ((list: List<Any>) -> Unit)? = null
    var onError: ((e: Exception?) -> Unit)? = null
    var onContinuable: ((finish: Response2) -> Unit)? = null
}
