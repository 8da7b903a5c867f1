/*
 * Once init succeeds, builds a continue-guide view and hands it to the caller's callback; if init
 * fails, nothing is delivered.
 */
package com.evsaria.android.sp_module.shortplay

import android.app.Activity
import com.evsaria.android.sp_module.shortplay.view.ContinueGuideDialog
import com.evsaria.android.sp_module.shortplay.view.ContinueGuidePopup

class ContinueGuideCallback(
    private val callback: ValueCallback2<ShortPlayBaseView>,
    private val isDialog: Boolean,
    private val activity: Activity,
    private val map: Map<String, Any>?
) : SimpleCallback {
    override fun onSuccess() {
        // isDialog picks ContinueGuideDialog over ContinueGuidePopup, and a null map becomes an
        // empty map for either one.
        callback.accept(if (isDialog) ContinueGuideDialog(activity, map ?: emptyMap()) else ContinueGuidePopup(activity, map ?: emptyMap()))
    }

    override fun onFailure(message: String) {
    }

}
