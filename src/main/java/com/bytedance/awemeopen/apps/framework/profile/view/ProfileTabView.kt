package com.bytedance.awemeopen.apps.framework.profile.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/** A profile tab's title; the likes tab shows a lock icon to the right of it when the list is hidden. */
class ProfileTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
    }

    fun setDrawableRight(drawable: Drawable?) {
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val d = compoundDrawables
        setCompoundDrawables(d[0], d[1], drawable, d[3])
    }
}
