package com.bytedance.awemeopen.common.view

import com.bytedance.awemeopen.domain.report.ReportCallback

/**
 * Adds no members. It names the ReportCallback type that createViewHolder takes.
 */
interface ViewReportListener: ReportCallback {
}
