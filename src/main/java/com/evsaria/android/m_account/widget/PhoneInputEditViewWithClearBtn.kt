package com.evsaria.android.m_account.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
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
 * The phone number field of a login form: the number (account_et_phone_num, at most 13 characters
 * so "138 0000 1001" fits), a clear button shown while there is text, and a warning line under it.
 */
class PhoneInputEditViewWithClearBtn @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val editText = EditText(context)
    private val clearButton = TextView(context)
    private val warnView = TextView(context)
    private val inputRow = FrameLayout(context)

    init {
        orientation = VERTICAL
        editText.id = R.id.account_et_phone_num
        editText.inputType = InputType.TYPE_CLASS_PHONE
        editText.filters = arrayOf(InputFilter.LengthFilter(13))
        editText.setHint(R.string.account_input_mobile)
        clearButton.id = R.id.account_iv_phone_clear
        clearButton.text = "×"
        clearButton.visibility = View.GONE
        clearButton.setOnClickListener { editText.setText("") }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                clearButton.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
        inputRow.addView(editText, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        inputRow.addView(clearButton, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.END or Gravity.CENTER_VERTICAL))
        addView(inputRow, LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.account_edit_height)))
        warnView.id = R.id.account_tv_phone_warn
        warnView.setTextColor(0xFFF04142.toInt())
        warnView.visibility = View.GONE
        addView(warnView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setPhoneTextWatcher(watcher: TextWatcher) {
        editText.addTextChangedListener(watcher)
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
