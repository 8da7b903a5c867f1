// Stand-in for the Rifle hybrid-container SDK (views.statusview.builder.StatusBuilder): icon, title, description and button of a status (empty/error) view.
package com.bytedance.ies.android.rifle.views.statusview.builder

import android.content.Context
import android.view.View
import com.bytedance.ies.android.rifle.views.statusview.ButtonStyle

class StatusBuilder(val context: Context) {
    class Status(
        val iconRes: Int,
        val title: CharSequence?,
        val desc: CharSequence?,
        val buttonStyle: ButtonStyle?,
        val buttonText: CharSequence?,
        val buttonListener: View.OnClickListener?
    )

    private var iconRes = 0
    private var title: CharSequence? = null
    private var desc: CharSequence? = null
    private var buttonStyle: ButtonStyle? = null
    private var buttonText: CharSequence? = null
    private var buttonListener: View.OnClickListener? = null

    fun setIcon(resId: Int) = apply { iconRes = resId }
    fun setTitle(resId: Int) = apply { title = context.getText(resId) }
    fun setDesc(resId: Int) = apply { desc = context.getText(resId) }
    fun setButton(style: ButtonStyle, textRes: Int, listener: View.OnClickListener?) = apply {
        buttonStyle = style
        buttonText = context.getText(textRes)
        buttonListener = listener
    }

    fun build(): Status = Status(iconRes, title, desc, buttonStyle, buttonText, buttonListener)
}
