package com.evsaria.superb.m_teenager.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.superb.m_teenager.helper.TeenagerApi
import com.evsaria.superb.m_teenager.helper.TeenagerEventLogger
import com.evsaria.superb.m_teenager.helper.TeenagerModeManager
import com.evsaria.superb.m_teenager.utils.common.TeenagerUtils

/**
 * Turns teenager mode on (the user sets a password of at least 4 characters) or off (the user
 * types that password; three wrong tries lock the input for 30 seconds).
 */
class TeenagerEntranceAndExitActivity : Activity() {
    private var enter = true
    private lateinit var passwordInput: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enter = intent.getBooleanExtra(EXTRA_ENTER, true)
        val enterFrom = intent.getStringExtra(EXTRA_ENTER_FROM) ?: ""
        if (enter) {
            TeenagerEventLogger.logOpenPageShow(enterFrom)
        }

        val padding = (24 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
        }
        root.addView(TextView(this).apply {
            id = R_ID_TITLE
            text = if (enter) "设置青少年模式密码" else "输入密码关闭青少年模式"
            textSize = 18f
        })
        passwordInput = EditText(this).apply {
            id = R_ID_PASSWORD
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        }
        root.addView(passwordInput)
        root.addView(Button(this).apply {
            id = R_ID_CONFIRM
            text = if (enter) "开启青少年模式" else "关闭青少年模式"
            setOnClickListener { onConfirm() }
        })
        setContentView(root)
    }

    private fun onConfirm() {
        val password = passwordInput.text.toString()
        if (enter) {
            TeenagerEventLogger.logPasswordConfirmClick()
            val success = TeenagerModeManager.setTeenagerMode(true, password)
            TeenagerEventLogger.logOpenResult(success, "password")
            if (success) {
                // the server keeps the password in the form stored here, so the account's mode comes back at sign-in
                TeenagerApi.setPassword(TeenagerUtils.encrypt(password), null)
                finish()
            } else {
                toast("密码至少4位")
            }
            return
        }
        TeenagerEventLogger.logExitButtonClick()
        val lockSeconds = TeenagerModeManager.getRemainingLockSeconds()
        if (lockSeconds > 0) {
            toast("请${lockSeconds}秒后再试")
            return
        }
        if (TeenagerModeManager.checkPassword(password)) {
            TeenagerModeManager.clearPasswordErrors()
            val success = TeenagerModeManager.setTeenagerMode(false, null)
            TeenagerEventLogger.logQuitResult(success)
            TeenagerApi.removePassword(null)
            finish()
        } else {
            TeenagerModeManager.recordPasswordError()
            TeenagerEventLogger.logQuitResult(false)
            toast("密码错误")
        }
    }

    private fun toast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    companion object {
        const val EXTRA_ENTER = "teenager_enter"
        const val EXTRA_ENTER_FROM = "enter_from"
        const val R_ID_TITLE = 0x7e0a0001
        const val R_ID_PASSWORD = 0x7e0a0002
        const val R_ID_CONFIRM = 0x7e0a0003

        /** Opens the screen to turn the mode on (enter) or off; without an activity it opens in a new task. */
        @JvmStatic
        fun start(activity: Activity?, enter: Boolean, enterFrom: String) {
            val context: Context = activity ?: ContextSupplier.getApplicationContext()
            val intent = Intent(context, TeenagerEntranceAndExitActivity::class.java)
                .putExtra(EXTRA_ENTER, enter)
                .putExtra(EXTRA_ENTER_FROM, enterFrom)
            if (activity == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
