/*
 * Adapts the inherited normal ad button to sit beside the add-fans pill: it uses 16 dp horizontal
 * and zero vertical spacing, and once the parent has set up the title, the title text is resized
 * to 15 dp.
 */
package com.ss.android.ad.splash.core.ui.compliance.button.fans

import android.content.Context
import android.util.TypedValue
import com.ss.android.ad.splash.core.ui.compliance.button.normal.NormalAdButton
import com.ss.android.ad.splash.utils.dp2px
import com.ss.android.ad.splashapi.core.model.SplashAdClickArea

internal class AddFansRightAdButton(context: Context) : NormalAdButton(context) {
    override fun getHorizontalSpace(): Int = dp2px(16)
    override fun getVerticalSpace(): Int = dp2px(0)

    override fun initTitle(clickArea: SplashAdClickArea) {
        super.initTitle(clickArea)
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
    }
}
