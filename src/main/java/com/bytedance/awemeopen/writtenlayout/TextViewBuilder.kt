/*
 * Creates TextViews in code, optionally adding them to a parent, and adds small styling helpers
 * for color, bold and line spacing.
 */
package com.bytedance.awemeopen.writtenlayout

import android.content.Context
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes

interface TextViewBuilder {
    val context: Context

    /**
     * Unlike createRelativeLayout, defaultSetup runs before lparams are assigned, so any
     * layoutParams the setup sets are overwritten.
     */
    fun createTextView(@IdRes id: Int?, lparams: ViewGroup.LayoutParams, defaultSetup: (TextView.() -> Unit)?): TextView {
        val textView = TextView(context)
        if (id != null) {
            textView.id = id
        }
        defaultSetup?.invoke(textView)
        textView.layoutParams = lparams
        return textView
    }

    fun ViewGroup.createTextViewIn(@IdRes id: Int?, lparams: ViewGroup.LayoutParams, defaultSetup: (TextView.() -> Unit)?): TextView {
        val textView = createTextView(id, lparams, defaultSetup)
        addView(textView)
        return textView
    }

    fun ViewGroup.addTextView(lparams: ViewGroup.LayoutParams, defaultSetup: (TextView.() -> Unit)?): TextView {
        return createTextViewIn(null, lparams, defaultSetup)
    }

    fun TextView.setTextColorResource(colorResId: Int) {
        setTextColor(resources.getColor(colorResId))
    }

    fun TextView.setTextStyleBold() {
        // Passes the current typeface so its family is kept and only the bold style is applied.
        setTypeface(typeface, Typeface.BOLD)
    }

    fun TextView.setLineSpacingExtra(extra: Float) {
        // Keeps the current multiplier; only the added spacing changes.
        setLineSpacing(extra, lineSpacingMultiplier)
    }
}
