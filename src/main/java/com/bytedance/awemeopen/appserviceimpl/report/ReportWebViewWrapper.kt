/*
 * Adapts a ReportWebView to ViewHolderCallback by passing every call straight through to the
 * wrapped view.
 */
package com.bytedance.awemeopen.appserviceimpl.report

import android.view.View
import com.bytedance.awemeopen.common.view.ViewHolderCallback
import com.bytedance.awemeopen.domain.report.ReportWebView

class ReportWebViewWrapper(private val view: ReportWebView): ViewHolderCallback {
    override fun getView(): View {
        return view
    }

    override fun isLoaded(): Boolean {
        return view.isLoaded()
    }

    override fun reload() {
        view.reload()
    }

    /**
     * The Boolean comes unchanged from the view, which alone decides whether the back press was
     * consumed.
     */
    override fun handleBack(): Boolean {
        return view.handleBack()
    }
}
