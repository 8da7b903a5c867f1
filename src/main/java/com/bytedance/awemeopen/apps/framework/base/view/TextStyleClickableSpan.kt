/*
 * A ClickableSpan that paints its text with a fixed size and color and passes each click to the
 * given lambda with the clicked view.
 */
package com.bytedance.awemeopen.apps.framework.base.view

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class TextStyleClickableSpan(
    private val textSize: Float,//文字大小
    private val textColor: Int,//文字颜色
    private val onClickListener: (View) -> Unit
) : ClickableSpan() {

    /**
     * super is not called, so the base span's link color and underline are not applied.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.textSize = textSize
        ds.color = textColor
    }

    /**
     * 处理点击事件
     */
    override fun onClick(widget: View) {
        onClickListener.invoke(widget)
    }
}
