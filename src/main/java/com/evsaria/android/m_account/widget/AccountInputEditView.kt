package com.evsaria.android.m_account.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.evsaria.android.m_account.R

/**
 * A login form's input field: an input row (the text, a button at its end) over a warning line.
 * The phone and password fields share it.
 */
abstract class AccountInputEditView(context: Context, attrs: AttributeSet?, editId: Int, warnId: Int) :
    LinearLayout(context, attrs) {

    protected val editText = EditText(context)
    private val warnView = TextView(context)
    private val inputRow = FrameLayout(context)

    init {
        orientation = VERTICAL
        editText.id = editId
        inputRow.addView(editText, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(inputRow, LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.account_edit_height)))
        warnView.id = warnId
        warnView.setTextColor(0xFFF04142.toInt())
        warnView.visibility = View.GONE
        addView(warnView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** Puts the field's button at the end of the input row. */
    protected fun addEndButton(button: View) {
        inputRow.addView(button, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.END or Gravity.CENTER_VERTICAL))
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
