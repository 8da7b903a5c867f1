/*
 * Bottom dialog for a finished collect that reports each step to clickCallback as a tag: "show",
 * "close", "go_to" and "dismiss". Because show and dismiss are overridden, every way out of the
 * dialog ends with a "dismiss" report after its own tag, including the close icon and the access
 * button.
 */
package com.bytedance.awemeopen.apps.framework.collect.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.ui.AuthorPageHelper
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.CommonBottomDialog
import com.bytedance.awemeopen.apps.framework.utils.FastClickUtils

class AosCollectSuccessDialog(private val outContext: Context, val clickCallback: (String) -> Unit) :
    CommonBottomDialog(outContext) {

    override val layoutResId: Int
        get() = R.layout.aos_dialog_collect_success

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(true)

        val closeButton = this.findViewById<ImageView>(R.id.iv_close)
        closeButton?.setOnClickListener(closeClickListener)
        setOnCancelListener(CloseCancelListener)

        val btnAccess = this.findViewById<Button>(R.id.auth_btn)
        btnAccess?.setOnClickListener {
            // Ignores a tap that FastClickUtils flags as too quick, so the collect page is not
            // opened twice.
            if (FastClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            clickCallback("go_to")
            AuthorPageHelper.openCollectPage(context, null, null)
            dismiss()
        }
    }

    /**
     * Built when the dialog is constructed, so it exists before onCreate attaches it to the close
     * icon.
     */
    private val closeClickListener: View.OnClickListener = View.OnClickListener {
        clickCallback("close")
        dismiss()
    }

    override fun show() {
        clickCallback("show")
        super.show()
    }

    override fun dismiss() {
        clickCallback("dismiss")
        super.dismiss()
    }

    /**
     * Does nothing extra on cancel. Dialog.cancel still calls dismiss, so a cancel is reported
     * only as "dismiss".
     */
    private object CloseCancelListener : DialogInterface.OnCancelListener {
        override fun onCancel(dialog: DialogInterface?) {

        }
    }
}
