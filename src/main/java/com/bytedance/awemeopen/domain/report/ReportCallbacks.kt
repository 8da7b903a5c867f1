package com.bytedance.awemeopen.domain.report

import com.bytedance.awemeopen.domain.base.Response2

/**
 * The callbacks of a report submission (ReportDomain): sent, failed, login needed to go on, and
 * finished (after any of them). Each is optional.
 */
class ReportCallbacks {
    var onSuccess: (() -> Unit)? = null
    var onError: ((e: Exception?) -> Unit)? = null
    var onContinuable: ((finish: Response2) -> Unit)? = null
    var onDone: (() -> Unit)? = null
}
