/*
 * Base for full-screen bottom dialogs. Subclasses supply a layout id, and onCreate sets it as
 * content under the common bottom dialog style. It then stretches the window to match the parent
 * in both directions and pins it to bottom gravity.
 */
package com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.bytedance.awemeopen.apps.framework.R

abstract class CommonBottomDialog(context: Context) :
    LiveBottomSheetDialog(context, R.style.aos_common_bottom_dialog_normal) {
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow.
     */
    private var addedToWindow = false

    abstract val layoutResId: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // layoutResId is read here during onCreate, so a subclass must have it ready by then.
        setContentView(layoutResId)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setGravity(Gravity.BOTTOM)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addedToWindow = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        addedToWindow = false
    }

    override fun show() {
        super.show()
    }

    override fun dismiss() {
        super.dismiss()
    }
}
