/*
 * Shows a bottom-sheet dialog with a title and a message whose bracketed part is coloured
 * separately, and sends its two buttons and its dismissal to a Listener. The companion's show
 * builds the title and message from string resources and opens the dialog only for an Activity
 * that is not finishing. Each of the three handlers clears listener after calling it, so one
 * dialog delivers at most one callback.
 */
package com.bytedance.awemeopen.domain.user.login.dialog

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.bytedance.awemeopen.ao_common_biz.ao_domains.user.login.dialog.R
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 手机号登录确认对话框
 */
class PhoneNumberLoginDialog private constructor(context: Context,
                                                 title: String,
                                                 msg: String,
                                                 private var listener: Listener?) :
        BottomSheetDialog(context, R.style.phone_number_login_dialog_style) {

    /**
     * 回调
     */
    interface Listener {
        /**
         * 确认，进行登录
         */
        fun onConfirm()

        /**
         * 使用其他抖音帐号登录
         */
        fun onUseAnotherAccount()

        /**
         * 拒绝
         */
        fun onDismiss2()
    }

    init {
        setContentView(R.layout.aos_phone_number_login_dialog)
        val titleView = findViewById<TextView>(R.id.aos_phone_number_login_title)!!
        titleView.text = title
        val msgView = findViewById<TextView>(R.id.aos_phone_number_login_msg)!!
        var text: CharSequence = msg
        // Both brackets must be present. The first '[' and the first ']' split the message into
        // three coloured ranges: for example "ab[cd]e" gives text colour for 0–2, phone colour for
        // 2–6 (brackets included) and text colour for 6–7.
        if (text.contains("[") && text.contains("]")) {
            text = SpannableString(text)
            text.setSpan(ForegroundColorSpan(this.context.resources.getColor(R.color.aos_phone_number_login_text_color)),
                    0, msg.indexOf("["), Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            text.setSpan(ForegroundColorSpan(this.context.resources.getColor(R.color.aos_phone_number_login_phone_color)),
                    msg.indexOf("["), msg.indexOf("]") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            text.setSpan(ForegroundColorSpan(this.context.resources.getColor(R.color.aos_phone_number_login_text_color)),
                    msg.indexOf("]") + 1, msg.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        msgView.text = text
        findViewById<TextView>(R.id.confirm_btn)!!.setOnClickListener {
            listener?.onConfirm()
            // Cleared before dismiss(), because dismiss() runs the dismiss listener below, which
            // would otherwise also report onDismiss2.
            listener = null
            dismiss()
        }
        findViewById<TextView>(R.id.use_another_account_btn)!!.setOnClickListener {
            listener?.onUseAnotherAccount()
            listener = null
            dismiss()
        }
        // Runs on every dismissal; after a button click the listener is already null, so only a
        // dismissal not caused by a button reaches onDismiss2.
        setOnDismissListener {
            listener?.onDismiss2()
            listener = null
        }
    }

    companion object Builder {
        fun show(context: Context, title: String?, phoneNumber: String, listener: Listener?) {
            // For any other context the dialog is not shown and the listener is never called.
            if (context is Activity && !context.isFinishing) {
                val titleStr =
                        if (title.isNullOrEmpty()) context.getString(R.string.aos_phone_number_login_title) else title
                val msgStr = context.getString(R.string.aos_phone_number_login_related, phoneNumber)
                PhoneNumberLoginDialog(context, titleStr, msgStr, listener).show()
            }
        }

        fun show(context: Context, phoneNumber: String, listener: Listener?) {
            show(context, null, phoneNumber, listener)
        }
    }
}
