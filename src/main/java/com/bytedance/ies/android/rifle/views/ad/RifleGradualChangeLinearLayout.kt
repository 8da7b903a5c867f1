package com.bytedance.ies.android.rifle.views.ad

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * The ad page's column (title bar over the page). In gradual mode the title bar layout fades in
 * as the page scrolls down, fully shown once the page has scrolled by the layout's own height.
 */
class RifleGradualChangeLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var gradual = false
    private var titleBarLayout: View? = null

    /** Off shows the title bar layout fully again. */
    fun setGradualChangeMode(gradual: Boolean) {
        this.gradual = gradual
        if (!gradual) titleBarLayout?.alpha = 1f
    }

    /** The view that fades; it starts transparent while gradual mode is on. */
    fun setTitleBarGradualLayout(view: View?) {
        titleBarLayout = view
        if (gradual) view?.alpha = 0f
    }

    /** Public so the page's scrolls (the WebView's, not this layout's) can be passed in. */
    public override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (!gradual) return
        val bar = titleBarLayout ?: return
        val range = bar.height.takeIf { it > 0 } ?: return
        bar.alpha = (t.toFloat() / range).coerceIn(0f, 1f)
    }
}
