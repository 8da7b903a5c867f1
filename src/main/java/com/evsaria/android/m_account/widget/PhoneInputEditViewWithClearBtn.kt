/*
 * Builds the phone field on AccountInputEditView: init sets a phone keyboard, caps the length and
 * adds a clear button at the row's end whose visibility an internal watcher keeps in step with the
 * text. Watchers added through setPhoneTextWatcher run beside that one.
 */
package com.evsaria.android.m_account.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.evsaria.android.m_account.R

/**
 * The phone number field of a login form: the number (account_et_phone_num, at most 13 characters
 * so "138 0000 1001" fits), a clear button shown while there is text, and a warning line under it.
 */
class PhoneInputEditViewWithClearBtn @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AccountInputEditView(context, attrs, R.id.account_et_phone_num, R.id.account_tv_phone_warn) {

    private val clearButton = TextView(context)

    init {
        editText.inputType = InputType.TYPE_CLASS_PHONE
        // Text past 13 characters, spaces included, is cut off.
        editText.filters = arrayOf(InputFilter.LengthFilter(13))
        editText.setHint(R.string.account_input_mobile)
        clearButton.id = R.id.account_iv_phone_clear
        clearButton.text = "×"
        clearButton.visibility = View.GONE
        // Emptying the field fires the watcher below, which hides this button.
        clearButton.setOnClickListener { editText.setText("") }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Runs on every edit, setText included; an empty field hides the button.
                clearButton.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
        addEndButton(clearButton)
    }

    fun setPhoneTextWatcher(watcher: TextWatcher) {
        editText.addTextChangedListener(watcher)
    }
}
