/*
 * Shows a report page in a fragment. initViews first sets up a status view that shows loading with
 * a retry button. readArguments then builds a report view through the ViewFactory service and
 * places it in the webview container. The report view's status callbacks write 1 or 0 into the
 * view model. The observer turns 1 into a hidden title bar with the status view reset, and 0 into
 * an error with the title bar visible. Retry shows loading again and reloads the report view.
 */
package com.bytedance.awemeopen.apps.framework.report

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.AutoRTLImageView
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtStatusView
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.framework.AosBaseFragment
import com.bytedance.awemeopen.common.view.ViewFactory
import com.bytedance.awemeopen.common.view.ViewHolderCallback
import com.bytedance.awemeopen.common.view.ViewReportListener

class AosWebReportFragment : AosBaseFragment<WebReportFragmentViewModel>() {

    companion object {
    }

    private var backButton: AutoRTLImageView? = null
    private var titleView: DmtTextView? = null
    private var webviewContainer: FrameLayout? = null
    private var statusView: DmtStatusView? = null
    private var reportView: ViewHolderCallback? = null
    private var titleBarLayout: View? = null

    override fun getLayoutResId(): Int {
        return R.layout.aos_web_report_fragment
    }

    /**
     * Back is consumed when the report view handles it; otherwise the result comes from the base
     * class's isLazyLoad.
     */
    fun handleBack(): Boolean {
        if (reportView?.handleBack() == true) {
            return true
        }
        return super.isLazyLoad() == true
    }

    override fun initViews() {
        backButton = findViewById(R.id.back_btn) as AutoRTLImageView?
        titleView = findViewById(R.id.title) as DmtTextView?
        webviewContainer = findViewById(R.id.webview_fl) as FrameLayout?
        statusView = findViewById(R.id.status_view) as DmtStatusView?
        titleBarLayout = findViewById(R.id.title_bar_layout)
        backButton?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Press the back icon, close the current page
                    activity?.finish()
                }

            }
        )
        titleView?.text = "举报"
        // Runs before readArguments, so the status view is configured and showing loading when the
        // report view is created.
        checkParameterlessConstructor()
        readArguments()
    }

    override fun getViewModelClass(): Class<WebReportFragmentViewModel> {
        return WebReportFragmentViewModel::class.java
    }

    override fun initData(bundle: Bundle?) {
    }

    /**
     * Observes with the fragment as lifecycle owner; releaseResources removes the same observer.
     */
    override fun setListeners() {
        viewModel.status.observe(this, observer)
    }


    private fun readArguments() {
        // Missing arguments fall back to empty strings and report type 0.
        val authorOpenId = arguments?.getString("authorOpenId") ?: ""
        val reportType = arguments?.getInt("reportType", 0) ?: 0
        val objectId = arguments?.getString("objectId") ?: ""
        val enterForm = arguments?.getString("enterFrom") ?: ""
        var reportPageType = reportType
        // Type 101 is passed to the factory as 285; every other type goes through unchanged.
        if (reportPageType == 101) {
            reportPageType = 285
        }
        val viewFactory = ServiceLocator.getService(ViewFactory::class.java)
        reportView = viewFactory.createViewHolder(requireActivity(), reportPageType, objectId,
            authorOpenId, enterForm, object : ViewReportListener {
                override fun onClose() {
                    activity?.finish()
                }

                // The values are inverted: report status 0 becomes view-model 1 (content shown),
                // and any other status becomes 0 (error). E.g. status 2 leads to showError.
                override fun onStatusChanged(status: Int, errorTips: String) {
                    if (status == 0) {
                        viewModel.setStatus(1)
                    } else {
                        viewModel.setStatus(0)
                    }
                }

            })
        // The view fills the container; if getView returns null, nothing is added and only the
        // status view remains.
        reportView?.getView()?.let {
            webviewContainer?.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * Values other than 1 and 0, including null, leave the screen unchanged.
     */
    private val observer = object : Observer<Int> {
        override fun onChanged(status: Int?) {

            when (status) {
                1 -> {
                    statusView?.reset()
                    titleBarLayout?.visibility = View.GONE
                }

                0 -> {
                    statusView?.showError()
                    titleBarLayout?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Builds a default status view whose error view comes from createPagerAdapter with a retry
     * button wired up, then resets it and shows loading.
     */
    private fun checkParameterlessConstructor() {
        statusView?.let {
            val builder = DmtStatusView.Builder.createDefault(context)
            val error = createPagerAdapter(it)
            error.findViewById<View>(R.id.retry_btn)
                .setOnClickListener(RetryClickListener(it, this))
            error.applyLightTheme()
            builder.setErrorView(error)
            it.setBuilder(builder)
            it.reset()
            it.showLoading()
        }
    }

    class RetryClickListener(
        private val statusView: DmtStatusView,
        private val fragment: AosWebReportFragment
    ) :
        View.OnClickListener {
        /**
         * Shows loading again; the report view's next status callback then resets the view or
         * shows the error.
         */
        override fun onClick(view: View) {
            statusView.showLoading()
            fragment.reportView?.reload()
        }
    }

    /**
     * Removes the observer added in setListeners, so status changes no longer reach the released
     * views.
     */
    override fun releaseResources() {
        viewModel.status.removeObserver(observer)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
