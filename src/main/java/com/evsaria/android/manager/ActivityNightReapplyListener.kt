/*
 * Re-adds the night overlay on the next global layout after rebuildOverlay has cleared the old
 * one, then unregisters itself so it fires once.
 */
package com.evsaria.android.manager

import android.app.Activity
import android.view.ViewGroup
import android.view.ViewTreeObserver

class ActivityNightReapplyListener(
    private val activity: Activity,
    private val decor: ViewGroup
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        NightModeManager.setActivityOverlay(activity, true)
        decor.viewTreeObserver.removeGlobalOnLayoutListener(this)
    }
}
