package com.evsaria.android.m_lynx.page

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.bytedance.sdk.ttlynx.container.c.b

/**
 * The first-screen loading view of a Lynx page: a centred spinner shown until the template has loaded.
 */
class LynxLoadingView(activity: Activity) : FrameLayout(activity), b {
    init {
        addView(ProgressBar(activity), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    override fun getView(): View = this

    override fun a() {
        visibility = View.VISIBLE
    }

    override fun b() {
        visibility = View.GONE
    }
}
