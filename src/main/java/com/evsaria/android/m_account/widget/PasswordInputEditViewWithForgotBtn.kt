package com.evsaria.android.m_account.widget

import android.content.Context
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.evsaria.android.m_account.R

/**
 * The password field of a login form: the hidden password (account_et_password), a "forgot
 * password" button (account_tv_common_forgot_password) and a warning line under it.
 */
class PasswordInputEditViewWithForgotBtn @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val editText = EditText(context)
    private val forgotButton = TextView(context)
    private val warnView = TextView(context)
    private val inputRow = FrameLayout(context)

    init {
        orientation = VERTICAL
        editText.id = R.id.account_et_password
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        editText.setHint(R.string.account_input_password)
        forgotButton.id = R.id.account_tv_common_forgot_password
        forgotButton.setText(R.string.account_forgot_password)
        inputRow.addView(editText, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        inputRow.addView(forgotButton, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.END or Gravity.CENTER_VERTICAL))
        addView(inputRow, LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.account_edit_height)))
        warnView.id = R.id.account_tv_password_warn
        warnView.setTextColor(0xFFF04142.toInt())
        warnView.visibility = View.GONE
        addView(warnView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setPasswordTextWatcher(watcher: TextWatcher) {
        editText.addTextChangedListener(watcher)
    }

    fun setOnForgotPasswordClickListener(listener: View.OnClickListener) {
        forgotButton.setOnClickListener(listener)
    }

    fun showWarn(message: String) {
        warnView.text = message
        warnView.visibility = View.VISIBLE
    }

    fun clearWarn() {
        warnView.text = ""
        warnView.visibility = View.GONE
    }

    /** The compact size used once the keyboard leaves little room. */
    fun applySmallHeight() {
        inputRow.layoutParams = inputRow.layoutParams.apply {
            height = resources.getDimensionPixelSize(R.dimen.account_small_edit_height)
        }
    }
}
