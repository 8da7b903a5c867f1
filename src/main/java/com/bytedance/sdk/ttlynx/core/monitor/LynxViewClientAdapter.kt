/*
 * Relays LynxViewClient callbacks for one LynxView to a LynxLifeCycle and a LynxPageTracker. Each
 * override calls super first and then forwards. Perf metrics become JSON tagged 1 for first load
 * and 2 for update, first screen also finishes the tracker's render, and load success passes the
 * view's pageVersion. Errors are sorted by code before the life cycle always receives them.
 */
package com.bytedance.sdk.ttlynx.core.monitor

import android.view.View
import com.bytedance.common.utility.UIUtils
import com.lynx.tasm.LynxError
import com.lynx.tasm.LynxPerfMetric
import com.lynx.tasm.LynxView
import com.lynx.tasm.LynxViewClient
import org.json.JSONObject

class LynxViewClientAdapter(
    private val lifeCycle: LynxLifeCycle,
    private var reporter: LynxPageTracker,
    private var lynxView: LynxView
) : LynxViewClient() {

    override fun onFirstLoadPerfReady(perf: LynxPerfMetric?) {
        super.onFirstLoadPerfReady(perf)
        // A null metric becomes an empty JSONObject, so onPerfReady never receives null.
        val dataMap = perf?.toJSONObject() ?: JSONObject()
        lifeCycle.onPerfReady(1, dataMap)
    }


    override fun onUpdatePerfReady(perf: LynxPerfMetric?) {
        super.onUpdatePerfReady(perf)
        val dataMap = perf?.toJSONObject() ?: JSONObject()
        lifeCycle.onPerfReady(2, dataMap)
    }

    /**
     * 更新模版
     */
    override fun onPageUpdate() {
        super.onPageUpdate()
        lifeCycle.onPageUpdate()
    }

    /**
     * A data update that changes nothing is reported to the life cycle the same way as a real page
     * update.
     */
    override fun onUpdateDataWithoutChange() {
        super.onUpdateDataWithoutChange()
        lifeCycle.onPageUpdate()
    }

    override fun onFirstScreen() {
        super.onFirstScreen()
        lifeCycle.onFirstScreen()
        reporter.finishRender()
    }

    override fun onLoadSuccess() {
        super.onLoadSuccess()
        lifeCycle.onLoadSuccess()
        // A null pageVersion is passed on as an empty string.
        reporter.setScmVersion(lynxView.pageVersion ?: "")
    }

    override fun onReceivedError(error: LynxError?) {
        super.onReceivedError(error)

        // Codes accepted by isTtErrorCode hide the view and go to onFetchError, and code 201 goes
        // to reportJsError. Any other code reaches only lifeCycle.onError, which gets code 0 and
        // an empty message for a null error.
        if (ErrorCodeUtils.isTtErrorCode(error?.errorCode)) {
            UIUtils.setViewVisibility(lynxView, View.GONE)
            reporter.onFetchError((error?.errorCode ?: 0), error?.msg ?: "")
        } else if (error?.errorCode == 201) {
            reporter.reportJsError((error?.errorCode ?: 0), error?.msg ?: "")
        }
        lifeCycle.onError(error?.errorCode ?: 0, error?.msg ?: "")
    }

}
