/*
 * Builds a ViewHolderCallback for an Activity from a type code, source, log and page-type strings,
 * and a ViewReportListener for status changes.
 */
package com.bytedance.awemeopen.common.view

import android.app.Activity
import com.bytedance.awemeopen.common.core.LifecycleListener

interface ViewFactory: LifecycleListener {
    fun createViewHolder(
        activity: Activity,
        type: Int,
        source: String,
        logPb: String,
        pageType: String,
        viewReportListener: ViewReportListener
    ): ViewHolderCallback
}
