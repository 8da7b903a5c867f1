package com.evsaria.superb.m_teenager.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.evsaria.android.uikit.base.BaseDialogActivity
import com.evsaria.android.uikit.base.UIBaseDialogBuilder
import com.evsaria.superb.m_teenager.TeenagerService

/**
 * The daily teenager-mode prompt: what the mode does, "Enter teenager mode" (which goes on to set
 * the password) and "I know". The callback is told once the prompt is gone, whatever was chosen.
 */
class EnterTeenagerModeDialogActivity : BaseDialogActivity() {

    interface Callback {
        fun onDone()
    }

    companion object {
        private var pendingCallback: Callback? = null

        @JvmStatic
        fun show(activity: Activity, callback: Callback?) {
            pendingCallback = callback
            activity.startActivity(Intent(activity, EnterTeenagerModeDialogActivity::class.java))
        }
    }

    private var callback: Callback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callback = pendingCallback
        pendingCallback = null
        val dialog = UIBaseDialogBuilder(this)
            .setTitle(R.string.teenager_dialog_title)
            .setMessage(R.string.teenager_dialog_message)
            .setPositiveText(R.string.teenager_dialog_enter)
            .setNegativeText(R.string.teenager_dialog_know)
            .setCanclable(false)
            .setCanceledOnTouchOutside(false)
            .setOnPositiveClickListener { TeenagerService.startTeenagerMode(this, "dialog") }
            .create()
        dialog.show()
        fixDialogUI(dialog)
    }

    override fun finish() {
        super.finish()
        callback?.onDone()
        callback = null
    }
}
