package com.evsaria.android.uikit.base

import android.app.Activity

/**
 * The loading spinner shown over an activity while a page waits (e.g. the web pages' "加载中"):
 * show(text) shows it with the given text; a finishing activity shows nothing.
 */
class LoadingDialog(private val activity: Activity) {

    private var dialog: CustomProgressDialog? = null

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun show(text: String) {
        if (activity.isFinishing) return
        val shown = dialog ?: CustomProgressDialog(activity).also {
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
            dialog = it
        }
        shown.setTitleString(text)
        if (!shown.isShowing) {
            shown.show()
        }
    }

    fun dismiss() {
        val shown = dialog ?: return
        if (shown.isShowing) {
            shown.dismiss()
        }
    }
}
