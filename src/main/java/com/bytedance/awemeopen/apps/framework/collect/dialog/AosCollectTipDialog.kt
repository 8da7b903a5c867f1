/*
 * Tip dialog for collecting that fills the screen and closes on a tap on its outer container, a
 * tap on the confirm text, a tap outside the window or the back key.
 */
package com.bytedance.awemeopen.apps.framework.collect.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.RelativeLayout
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.LiveBottomSheetDialog

class AosCollectTipDialog(context: Context) : LiveBottomSheetDialog(context, R.style.aos_common_bottom_dialog_normal) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // Set after setContentView. With MATCH_PARENT in both directions, the container spans the
        // whole window, so taps on its empty area reach its dismiss listener.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window?.setGravity(Gravity.CENTER)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        val collectContainer = this.findViewById<RelativeLayout>(R.id.rl_collect_container)
        collectContainer?.setOnClickListener {
            dismiss()
        }

        val confirmView = this.findViewById<DmtTextView>(R.id.tv_collect_tips_dialog_confirm)
        confirmView?.setOnClickListener {
            dismiss()
        }

    }

    /**
     * Resource passed to setContentView in onCreate.
     */
    fun getLayoutId(): Int {
        return R.layout.aos_dialog_collect_tips
    }
}
