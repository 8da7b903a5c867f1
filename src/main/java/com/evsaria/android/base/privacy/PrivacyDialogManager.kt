package com.evsaria.android.base.privacy

import android.app.Activity
import android.app.Dialog
import com.evsaria.android.base.R
import com.evsaria.android.base.lifecycle.MainActivityTracker
import com.evsaria.android.privacy.PrivacyDialogHelper
import com.evsaria.android.uikit.base.UIBaseDialogBuilder
import com.evsaria.android.utils.ActivityStackManager

/**
 * The privacy dialog of a clean install. Agreeing records the consent and lets whatever waits on
 * it go on (the main screen's dialog queue, deep links); "basic functions" keeps the app in the
 * restricted mode, where the dialog comes back when a blocked page is touched.
 */
object PrivacyDialogManager {
    private var dialog: Dialog? = null
    private var dialogActivity: Activity? = null

    fun isDialogShowing(): Boolean = dialog?.isShowing == true

    /** Shows the dialog if the consent is still owed (see PrivacyDialogHelper.shouldShowPrivacyDialog). */
    fun showPendingDialog() {
        if (PrivacyDialogHelper.shouldShowPrivacyDialog()) {
            showDialog()
        }
    }

    /** Shows the dialog on the top Activity (or the main screen); false when there is none. */
    fun showDialog(): Boolean {
        if (isDialogShowing()) return true
        val activity = (ActivityStackManager.getValidTopActivity() ?: MainActivityTracker.getLiveInstance())
            ?.takeIf { !it.isFinishing && !it.isDestroyed } ?: return false
        val shown = UIBaseDialogBuilder(activity)
            .setTitle(R.string.privacy_dialog_title)
            .setMessage(R.string.privacy_dialog_content)
            .setPositiveText(R.string.privacy_dialog_agree)
            .setNegativeText(R.string.privacy_dialog_basic_func)
            .setCanclable(false)
            .setCanceledOnTouchOutside(false)
            .setOnPositiveClickListener { onAgree() }
            .setOnNegativeClickListener { onBasicFunc() }
            .show()
        dialog = shown
        dialogActivity = activity
        return true
    }

    /** The Activity under the dialog is finishing: the dialog goes with it (and shows again later). */
    fun onActivityFinish(activity: Activity) {
        if (dialogActivity !== activity) return
        dismiss()
    }

    private fun onAgree() {
        dismiss()
        PrivacyDialogHelper.confirmPrivacy()
        if (PrivacyDialogHelper.isBasicFuncUsed()) {
            PrivacyDialogHelper.disableBasicFunc()
        }
        PrivacyDialogHelper.notifyPrivacyConfirmed()
    }

    private fun onBasicFunc() {
        dismiss()
        PrivacyDialogHelper.enableBasicFunc()
    }

    private fun dismiss() {
        try {
            dialog?.takeIf { it.isShowing }?.dismiss()
        } catch (e: IllegalArgumentException) {
            // window already gone with its Activity
        }
        dialog = null
        dialogActivity = null
    }
}
