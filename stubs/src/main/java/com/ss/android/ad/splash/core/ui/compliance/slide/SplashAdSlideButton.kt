// Stand-in for the in-house splash ad SDK's slide-up button
// (com.ss.android.ad.splash.core.ui.compliance.slide.SplashAdSlideButton).
package com.ss.android.ad.splash.core.ui.compliance.slide

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.ad.splash.core.ui.compliance.ITouchAnchorCallback
import com.ss.android.ad.splashapi.core.model.SplashAdClickArea

/** An up-arrow tip above the ad's slide button (the button's text is the click area's). */
class SplashAdSlideButton(context: Context) : LinearLayout(context), ITouchAnchorCallback {
    val mSlideTips: View = TextView(context).apply {
        text = "\u2191"
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
    }
    val mAdButton: SlideTipsAdButton = SlideTipsAdButton(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(mSlideTips, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(mAdButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun bindData(clickArea: SplashAdClickArea) {
        mAdButton.bindData(clickArea)
    }

    override fun getAnchorView(): View = mAdButton
}
