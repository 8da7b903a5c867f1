/*
 * The spinner box is built in onCreate, but the title may be set before or after that.
 * setTitleString stores the title and applyTitle writes it into titleView, which exists from
 * construction. onCreate then calls applyTitle again, so a title set early still shows.
 */
package com.evsaria.android.uikit.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** A small waiting dialog: a spinner over a one-line title ("Logging in…", "Clearing…"). */
open class CustomProgressDialog(context: Context) : Dialog(context) {

    private val titleView = TextView(context).apply {
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        gravity = Gravity.CENTER
    }

    /**
     * Kept so that getTitleString returns what was set, even before the dialog is created.
     */
    private var title: CharSequence? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val density = context.resources.displayMetrics.density
        val pad = (16 * density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(pad, pad, pad, pad)
            background = GradientDrawable().apply {
                // Alpha 0xCC is 204 of 255, about 80% opaque black.
                setColor(Color.argb(0xCC, 0, 0, 0))
                cornerRadius = 8 * density
            }
            addView(ProgressBar(context))
            addView(titleView)
        }
        setContentView(root)
        // A transparent window background lets only the rounded box show.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        applyTitle()
    }

    fun setTitleString(title: CharSequence?) {
        this.title = title
        applyTitle()
    }

    fun getTitleString(): CharSequence? = title

    private fun applyTitle() {
        titleView.text = title
        // A null or empty title hides the text line, leaving just the spinner.
        titleView.visibility = if (title.isNullOrEmpty()) android.view.View.GONE else android.view.View.VISIBLE
    }
}
