package com.evsaria.android.m_account.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.widget.EditText

/**
 * The hidden field under a captcha row: it stays empty (each digit moves to a box), so a
 * backspace has nothing to delete here and is handed to the BackSpaceListener instead, from the
 * hardware key and from the soft keyboard alike.
 */
class CaptchaEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    EditText(context, attrs) {

    interface BackSpaceListener {
        /** True when the backspace was handled. */
        fun onBackSpace(): Boolean
    }

    private var backSpaceListener: BackSpaceListener? = null

    fun setBackSpaceListener(listener: BackSpaceListener?) {
        backSpaceListener = listener
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL && backSpaceListener?.onBackSpace() == true) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val base = super.onCreateInputConnection(outAttrs) ?: return null
        return object : InputConnectionWrapper(base, true) {
            override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
                if (beforeLength == 1 && afterLength == 0 && text.isNullOrEmpty() &&
                    backSpaceListener?.onBackSpace() == true) {
                    return true
                }
                return super.deleteSurroundingText(beforeLength, afterLength)
            }
        }
    }
}
