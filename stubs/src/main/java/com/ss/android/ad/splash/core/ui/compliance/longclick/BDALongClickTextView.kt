// Stand-in for the in-house splash ad SDK's long-press guide text
// (com.ss.android.ad.splash.core.ui.compliance.longclick.BDALongClickTextView).
package com.ss.android.ad.splash.core.ui.compliance.longclick

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

/** The guide line under the long-press icon: white text with a shadow so it reads over any picture. */
class BDALongClickTextView(context: Context) : TextView(context) {
    init {
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        gravity = Gravity.CENTER
        setShadowLayer(4f, 0f, 1f, Color.argb(0x80, 0, 0, 0))
    }

    fun setTitle(title: String?) {
        text = title
    }
}
