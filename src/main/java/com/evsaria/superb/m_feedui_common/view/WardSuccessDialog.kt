/*
 * Shows a centered, wrap-content dialog with a transparent window background from the
 * ward_success_dialog layout, and leaves the confirm and dismiss reactions to subclasses. A tap on
 * the confirm view runs onConfirm and then dismiss. The overridden dismiss calls onDismissed after
 * the base dismiss, so a confirm tap produces onConfirm followed by onDismissed.
 */
package com.evsaria.superb.m_feedui_common.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.legal.GreyModeManager
import com.evsaria.android.uikit.base.dialog.BaseDialog
import com.evsaria.superb.m_feedui_common.R

abstract class WardSuccessDialog(context: Context) : BaseDialog(context, R.style.Theme_AppCompat_Dialog) {

    init {
        setContentView(R.layout.ward_success_dialog)
        window?.attributes?.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // The confirm view must exist in the layout, because the lookup result is used without a
        // null check.
        findViewById<TextView>(R.id.detail_ward_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 35563).isSupported) {
                    return
                }
                // Runs before dismiss, so subclass confirm logic executes while the dialog is
                // still shown.
                onConfirm()
                dismiss()
            }

        })
        // Applied to the window's decor view, so grey mode covers the whole content set up above.
        GreyModeManager.applyGreyToView(getWindow()?.getDecorView())
    }

    override fun dismiss() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 35564).isSupported) {
            return
        }
        super.dismiss()
        // Fires for every dismiss that reaches this override, including the confirm tap, so it
        // does not by itself mean the user cancelled.
        onDismissed()
    }

    abstract fun onConfirm()

    abstract fun onDismissed()

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
