package com.evsaria.android.m_lynx.component.diggView

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The like (digg) control of the Lynx digg element: an icon with the count beside it, on the right by default or
 * on the left. Selecting it tints the icon and the count; the like style names the icon set (kept for the
 * element's style), cell id and type name the feed cell it likes.
 */
class DiggView(context: Context) : LinearLayout(context) {
    private val leftTv = TextView(context)
    private val iconView = ImageView(context)
    private val rightTv = TextView(context)
    private var content: String = ""
    private var selected = false

    var resourceGroup: String? = null
        private set
    var cellId: String = ""
        private set
    var cellType: Int = -1
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(leftTv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(iconView, LayoutParams(dp(20), dp(20)))
        addView(rightTv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        leftTv.visibility = View.GONE
        refresh()
    }

    fun setIsSelect(select: Boolean) {
        selected = select
        refresh()
    }

    fun isSelect(): Boolean = selected

    fun setContent(content: String) {
        this.content = content
        refresh()
    }

    fun setContentTextSize(sizeDp: Int) {
        leftTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp.toFloat())
        rightTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp.toFloat())
    }

    /** Shows the count right of the icon. */
    fun showRightTv() {
        rightTv.visibility = View.VISIBLE
        leftTv.visibility = View.GONE
    }

    /** Shows the count left of the icon. */
    fun showLeftTv() {
        leftTv.visibility = View.VISIBLE
        rightTv.visibility = View.GONE
    }

    fun setDiggIconSize(sizeDp: Int) {
        iconView.layoutParams = iconView.layoutParams.apply {
            width = dp(sizeDp)
            height = dp(sizeDp)
        }
    }

    fun setResourceGroup(group: String?) {
        resourceGroup = group
    }

    fun setCellId(cellId: String) {
        this.cellId = cellId
    }

    fun setCellType(cellType: Int) {
        this.cellType = cellType
    }

    fun setDigClickListener(listener: OnClickListener?) {
        setOnClickListener(listener)
    }

    private fun refresh() {
        val color = if (selected) SELECTED_COLOR else NORMAL_COLOR
        iconView.setColorFilter(color)
        iconView.contentDescription = if (selected) "已赞" else "赞"
        leftTv.text = content
        rightTv.text = content
        leftTv.setTextColor(color)
        rightTv.setTextColor(color)
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    private companion object {
        const val SELECTED_COLOR = 0xFFFE2C55.toInt()
        const val NORMAL_COLOR = 0xFF999999.toInt()
    }
}
