/*
 * Reuses the normal ad button layout for the slide button, with no icon and a 17 dip title.
 */
package com.ss.android.ad.splash.core.ui.compliance.slide

import android.content.Context
import android.util.TypedValue
import com.ss.android.ad.splash.core.ui.compliance.button.normal.NormalAdButton
import com.ss.android.ad.splashapi.core.model.SplashAdClickArea

/**
 * @Description 专门用于滑动按钮的button，这里是对NormalAdButton布局的修改，去掉icon
 */

class SlideTipsAdButton(context: Context) : NormalAdButton(context) {

    /**
     * Left empty so the icon that the base class would set up is never created.
     */
    override fun initIcon(clickArea: SplashAdClickArea) {
        // hide icon
    }

    override fun initTitle(clickArea: SplashAdClickArea) {
        // The size is set after the base call so it overrides whatever size the base layout
        // applied.
        super.initTitle(clickArea)
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17F)
    }
}
