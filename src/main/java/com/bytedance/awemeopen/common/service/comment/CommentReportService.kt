package com.bytedance.awemeopen.common.service.comment

import com.bytedance.awemeopen.common.core.LifecycleListener

/** Where a comment report goes: the comment list asks before opening its own report page. */
interface CommentReportService : LifecycleListener {
    /** True when reports are to be made in the Douyin app rather than in the SDK's report page. */
    fun shouldReportInDouyin(): Boolean
}
