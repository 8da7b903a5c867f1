/*
 * Builds the sheet anew on each show() from the items collected by addItem, in the order they were
 * added, with the cancel row always last. The addItem calls return this, so they chain before
 * show(). The shown Dialog is kept in the dialog field so that dismiss() can close it from
 * outside.
 */
package com.evsaria.android.uikit.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A bottom sheet of text actions with a cancel row: each added item closes the sheet and runs its
 * listener.
 */
class ActionSheetDialog(private val context: Context) {
    private val items = ArrayList<Pair<CharSequence, View.OnClickListener?>>()
    private var dialog: Dialog? = null

    fun addItem(textRes: Int, listener: View.OnClickListener?): ActionSheetDialog =
            addItem(context.getString(textRes), listener)

    fun addItem(text: CharSequence, listener: View.OnClickListener?): ActionSheetDialog {
        items.add(text to listener)
        return this
    }

    fun show() {
        val d = Dialog(context)
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        for ((text, listener) in items) {
            list.addView(row(text) { v ->
                d.dismiss()
                listener?.onClick(v)
            })
        }
        list.addView(row(context.getString(android.R.string.cancel)) { d.dismiss() })
        d.setContentView(list)
        d.window?.setGravity(Gravity.BOTTOM)
        d.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Only the most recently shown sheet is kept, and that is the one dismiss() closes and
        // then forgets.
        dialog = d
        d.show()
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    private fun row(text: CharSequence, onClick: (View) -> Unit): TextView = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        setTextColor(Color.BLACK)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        // 14dp converted to pixels for this screen, e.g. 42px at density 3.
        val pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, resources.displayMetrics).toInt()
        setPadding(pad, pad, pad, pad)
        setOnClickListener { onClick(it) }
    }
}
