/*
 * Builds its rows in code when constructed: item() makes each row and wires its tap, the delete
 * and report rows are kept so setButtonsVisible can hide them, and listeners are read only at tap
 * time, so they may be set after construction.
 */
package com.bytedance.awemeopen.apps.framework.comment.report

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.awemeopen.apps.framework.R

/**
 * The long-press menu of a comment, at the bottom of the screen: "删除" for the user's own comment,
 * "举报" for others', and "取消". Tapping an action dismisses the menu and tells its listener.
 */
class AosCommentPassDialog(context: Context) : Dialog(context) {

    interface OnDeleteListener {
        fun onDelete()
    }

    interface OnReportListener {
        fun onReport()
    }

    private var deleteListener: OnDeleteListener? = null
    private var reportListener: OnReportListener? = null
    private val deleteView: TextView
    private val reportView: TextView

    init {
        // Must come before setContentView below, since Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        // With no delete listener set, a tap on this row only dismisses the menu.
        deleteView = item(root, "删除", R.drawable.aos_delete_comment_icon) {
            deleteListener?.onDelete()
        }
        reportView = item(root, "举报", R.drawable.aos_report_comment_icon) {
            reportListener?.onReport()
        }
        // An icon of 0 skips the drawable and the action is empty, so this row only dismisses.
        item(root, "取消", 0) {}
        setContentView(root)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun item(root: LinearLayout, text: String, icon: Int, action: () -> Unit): TextView {
        val density = context.resources.displayMetrics.density
        val view = TextView(context).apply {
            this.text = text
            textSize = 15f
            setTextColor(Color.BLACK)
            gravity = Gravity.CENTER
            if (icon != 0) setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
            setOnClickListener {
                // Dismisses before the action runs, so whatever the listener opens appears with
                // this menu already closing.
                dismiss()
                action()
            }
        }
        // Rows are 52dp tall, turned to pixels by density: 52 × 3.0 = 156 px on a 3x screen.
        root.addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (52 * density).toInt()))
        return view
    }

    fun setOnDeleteListener(listener: OnDeleteListener?) {
        deleteListener = listener
    }

    fun setOnReportListener(listener: OnReportListener?) {
        reportListener = listener
    }

    /** Which actions the menu offers. */
    fun setButtonsVisible(deleteVisible: Boolean, reportVisible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden row takes no space and the menu shrinks to the
        // rows left.
        deleteView.visibility = if (deleteVisible) View.VISIBLE else View.GONE
        reportView.visibility = if (reportVisible) View.VISIBLE else View.GONE
    }
}
