package com.evsaria.android.uikit.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evsaria.android.uikit.R

/**
 * A screen's title bar: a back image on the left, the title in the middle, an action image on the
 * right (a share image, hidden until a screen shows it). Screens reach the three views to set them up.
 */
open class CommonTitleLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    private val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44f, resources.displayMetrics).toInt()

    val leftImageView: ImageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER
        setImageResource(android.R.drawable.ic_media_previous)
        contentDescription = null
        id = R.id.common_title_iv_left_icon
    }

    val titleTextView: TextView = TextView(context).apply {
        setTextColor(Color.BLACK)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        gravity = Gravity.CENTER
        isSingleLine = true
    }

    val rightImageView: ImageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER
        setImageResource(android.R.drawable.ic_menu_share)
        visibility = GONE
        id = R.id.common_title_iv_right_icon
    }

    init {
        addView(leftImageView, LayoutParams(size, size).apply { addRule(ALIGN_PARENT_START); addRule(CENTER_VERTICAL) })
        addView(titleTextView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { addRule(CENTER_IN_PARENT) })
        addView(rightImageView, LayoutParams(size, size).apply { addRule(ALIGN_PARENT_END); addRule(CENTER_VERTICAL) })
        minimumHeight = size
    }
}
