/*
 * Builds report views: each createViewHolder call has one shared ReportDomain open the report
 * page, then wraps the returned view so callers drive it only through ViewHolderCallback.
 */
package com.bytedance.awemeopen.appserviceimpl.report

import android.app.Activity
import com.bytedance.awemeopen.common.view.ViewFactory
import com.bytedance.awemeopen.common.view.ViewHolderCallback
import com.bytedance.awemeopen.common.view.ViewReportListener
import com.bytedance.awemeopen.domain.report.ReportDomain

class ReportViewProvider: ViewFactory {
    /**
     * Created on the first createViewHolder call and reused by every later call on this provider.
     */
    private val domainLazy by lazy { ReportDomain() }
    override fun release() {
        super.release()

    }
    override fun createViewHolder(activity: Activity,
        type: Int,
        objectId: String,
        authorOpenId: String,
        enterFrom: String,
        callback: ViewReportListener
    ): ViewHolderCallback {
        val view = getDomain().openReportPage(activity, type, objectId, authorOpenId, enterFrom, callback)
        return ReportWebViewWrapper(view)
    }

    private fun getDomain(): ReportDomain {
        return domainLazy
    }
}
