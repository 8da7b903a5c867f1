package com.bytedance.awemeopen.common.view

import com.bytedance.awemeopen.domain.report.ReportCallback

/**
 * The ReportCallback that createViewHolder takes, seen as status changes of the report view:
 * status 0 when the page loaded, the error code otherwise; onClose when the page is closed.
 */
interface ViewReportListener: ReportCallback {
    fun onClose() {}

    fun onStatusChanged(status: Int, errorTips: String) {}

    override fun onSuccess() = onStatusChanged(0, "")

    override fun onFailure(code: Int, msg: String) = onStatusChanged(code, msg)
}
