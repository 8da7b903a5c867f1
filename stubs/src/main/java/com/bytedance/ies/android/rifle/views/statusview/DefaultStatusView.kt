// Stand-in for the Rifle hybrid-container SDK (views.statusview.DefaultStatusView): a centred icon, title, description and button.
package com.bytedance.ies.android.rifle.views.statusview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ies.android.rifle.views.statusview.builder.StatusBuilder

class DefaultStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val icon = ImageView(context)
    private val title = TextView(context)
    private val desc = TextView(context)
    private val button = Button(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(icon)
        addView(title)
        addView(desc)
        addView(button)
    }

    fun setStatus(status: StatusBuilder.Status) {
        if (status.iconRes != 0) icon.setImageResource(status.iconRes) else icon.visibility = View.GONE
        title.text = status.title
        desc.text = status.desc
        desc.visibility = if (status.desc.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (status.buttonText == null) {
            button.visibility = View.GONE
        } else {
            button.text = status.buttonText
            button.setOnClickListener(status.buttonListener)
        }
    }
}
