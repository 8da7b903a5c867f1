package com.evsaria.android.m_account.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import com.evsaria.android.m_account.R

/**
 * One box of a captcha row: shows one digit on an underlined box; its index is its place in the
 * row (0 is the first box).
 */
class SingleCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    private var index = 0

    init {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        setTextColor(0xFF222222.toInt())
        setBackgroundResource(R.drawable.account_captcha_box_bg)
    }

    fun setIndex(index: Int) {
        this.index = index
    }

    fun getIndex(): Int = index
}
