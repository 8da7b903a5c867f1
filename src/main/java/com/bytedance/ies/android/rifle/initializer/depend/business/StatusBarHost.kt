/*
 * Describes a status bar: its gradient colors, height, view creation and layout params, plus
 * progress updates applied to a given WebView.
 */
package com.bytedance.ies.android.rifle.initializer.depend.business

import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout

interface StatusBarHost {
    fun getGradientColors(): IntArray

    fun getBarHeight(): Int

    fun createBarView(context: Context): View

    fun updateBar(barView: WebView, progress: Int)

    fun getLayoutParams(): FrameLayout.LayoutParams
}
