package com.bytedance.awemeopen.appserviceimpl.comment

import com.bytedance.awemeopen.common.service.comment.CommentReportService
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder

/** Reports go to Douyin when the Douyin app (com.ss.android.ugc.aweme) is installed on the device. */
class CommentReportServiceImpl : CommentReportService {
    override fun shouldReportInDouyin(): Boolean =
        ApplicationHolder.getApplication().packageManager
            .getLaunchIntentForPackage("com.ss.android.ugc.aweme") != null
}
