/*
 * Builds the password field on AccountInputEditView: the ids passed up name the edit text and
 * warning line, and init turns the edit text into a hidden password input and sets the forgot
 * button at the row's end. Callers attach their own text watcher and the button's click handler
 * afterwards.
 */
package com.evsaria.android.m_account.widget

import android.content.Context
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.evsaria.android.m_account.R

/**
 * The password field of a login form: the hidden password (account_et_password), a "forgot
 * password" button (account_tv_common_forgot_password) and a warning line under it.
 */
class PasswordInputEditViewWithForgotBtn @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AccountInputEditView(context, attrs, R.id.account_et_password, R.id.account_tv_password_warn) {

    private val forgotButton = TextView(context)

    init {
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        editText.setHint(R.string.account_input_password)
        forgotButton.id = R.id.account_tv_common_forgot_password
        forgotButton.setText(R.string.account_forgot_password)
        addEndButton(forgotButton)
    }

    /**
     * Each call adds one more watcher; earlier ones stay attached.
     */
    fun setPasswordTextWatcher(watcher: TextWatcher) {
        editText.addTextChangedListener(watcher)
    }

    fun setOnForgotPasswordClickListener(listener: View.OnClickListener) {
        forgotButton.setOnClickListener(listener)
    }
}
