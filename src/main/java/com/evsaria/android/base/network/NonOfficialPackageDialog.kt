/*
 * Handles the network result code 11303 by showing a blocking dialog on the top activity. Its only
 * button logs a click event and ends the process. handleResultCode returns true only for that
 * code, marking it as handled. The dialog field keeps the last dialog, so repeated 11303 responses
 * do not stack dialogs while one is on screen.
 */
package com.evsaria.android.base.network

import android.os.Process
import android.view.View
import com.evsaria.android.base.R
import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.business_utils.network.NetworkSender
import com.evsaria.android.uikit.base.UIBaseDialogBuilder
import android.app.Dialog
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.ContextSupplier
import kotlin.system.exitProcess

class NonOfficialPackageDialog : NetworkSender.ResultCodeHandler {
    private var dialog: Dialog? = null

    override fun handleResultCode(result: Int): Boolean {
        // 11303: the server rejects this package as non-official
        if (result == 11303) {
            showDialog()
            return true
        }
        return false
    }

    private fun showDialog() {
        // This check runs on the calling thread. The same check at the start of the UI block is
        // still needed, because several posts can be queued before the first dialog is shown.
        if (dialog?.isShowing == true) {
            return
        }
        AppUtils.runOnUiThread {
            if (dialog?.isShowing == true) {
                return@runOnUiThread
            }

            // A missing, finishing or destroyed top activity means no dialog is shown this time; a
            // later 11303 tries again.
            val topActivity = ContextSupplier.getTopActivity()?.let {
                if (it.isFinishing || it.isDestroyed) {
                    return@let null
                }
                it
            } ?: return@runOnUiThread
            try {
                // The dialog cannot be cancelled by back or outside touch, and the button does not
                // dismiss it, so it stays up until the process exits.
                dialog = UIBaseDialogBuilder(topActivity)
                        .setTitle(getString(R.string.network_result_code3_dialog_title))
                        .setMessage(getString(R.string.network_result_code3_dialog_message))
                        .setSingleButtonModel(true)
                        .setCanceledOnTouchOutside(false)
                        .setCanclable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveText(getString(R.string.network_result_code3_dialog_positive_text))
                        .setPositiveClickAutoDismiss(false)
                        .setOnPositiveClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // The click event is posted before exiting, because nothing runs
                                // after the process ends.
                                trackClickEvent()
                                exitAppNow()
                            }
                        }).create()
                // The show event is tracked only after show returns; any exception from building
                // or showing is swallowed, and then no event is sent.
                dialog?.show()
                trackShowEvent()
            } catch (e: Exception) {
            }
        }
    }

    private fun getString(resId: Int): String {
        // Strings come from the application's resources, not the activity's.
        return ContextSupplier.application.resources.getString(resId)
    }

    private fun trackShowEvent() {
        AppLogEvent.Builder.obtain("nonofficial_package_popup_show").postEvent()
    }

    private fun trackClickEvent() {
        AppLogEvent.Builder.obtain("nonofficial_package_popup_click").postEvent()
    }

    private fun exitAppNow() {
        // exitProcess only runs if killProcess returns.
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }
}
