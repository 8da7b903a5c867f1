// Stand-in for the in-house splash ad SDK's left-slide hint
// (com.ss.android.ad.splash.core.ui.compliance.slide.SplashAdLeftSlideView).
package com.ss.android.ad.splash.core.ui.compliance.slide

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.ad.splash.core.model.SplashAdComplianceArea

/** The strip on the right edge telling the user to slide left, with the area's title. */
class SplashAdLeftSlideView(context: Context) : LinearLayout(context) {
    private val titleView = TextView(context).apply {
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        setShadowLayer(4f, 0f, 1f, Color.argb(0x80, 0, 0, 0))
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun bindData(slideArea: SplashAdComplianceArea.SlideArea) {
        titleView.text = "\u2190 " + slideArea.slideTitle
    }
}
