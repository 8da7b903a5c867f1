/*
 * Centres an indicator view horizontally under a bound tab view and fades the indicator to full
 * opacity. If the tab has not been laid out yet, it registers one global layout listener that
 * keeps rebinding the latest tab until both views have a width.
 */
package com.bytedance.awemeopen.apps.framework.feed.follow

import android.view.View
import android.view.ViewTreeObserver
import com.bytedance.awemeopen.apps.framework.R

class TabIndicatorHelper(private val indicatorView: View) {

    private val indicatorWidth: Int =
        indicatorView.resources.getDimension(R.dimen.homepage_common_tab_indicator_width).toInt()
    private var tabView: View? = null
    private var layoutListenerAttached: Boolean = false

    fun bindTab(tab: View?) {
        tabView = tab
        tab?.let {
            if (it.width == 0) {
                waitForLayout(it)
            } else {
                val width =
                    if (indicatorView.width > 0) {
                        indicatorView.width
                    } else {
                        indicatorWidth
                    }
                // A 120 px tab at x 40 with a 30 px indicator gives an offset of 45 and an
                // indicator x of 85.
                val offset = (it.width / 2) - (width / 2)
                indicatorView.x = (it.x + offset)
            }
        }
        if (indicatorView.alpha != 1f) {
            indicatorView.animate()
                .alpha(1f)
                .start()
        }
    }

    private fun waitForLayout(view: View) {
        // At most one listener stays registered, so a rebind from inside the listener while the
        // width is still 0 returns here.
        if (layoutListenerAttached) return
        view.viewTreeObserver?.let { observer ->
            observer.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val currentTab = tabView
                    if (currentTab != null) {
                        bindTab(currentTab)
                    }
                    // Because && binds tighter than ||, the listener is removed once the tab is
                    // gone or once both widths are known.
                    if (currentTab == null || currentTab.width > 0 && indicatorView.width > 0) {
                        view.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                        layoutListenerAttached = false
                    }
                }
            })
            layoutListenerAttached = true
        }
    }
}
