/*
 * Waits for the activity's next global layout, then adds the night overlay to its decor and
 * unregisters itself so it runs only once.
 */
package com.evsaria.android.manager

import android.app.Activity
import android.view.ViewGroup
import android.view.ViewTreeObserver

class ActivityNightLayoutListener(
    private val activity: Activity,
    private val decor: ViewGroup
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        NightModeManager.setActivityOverlay(activity, true)
        decor.viewTreeObserver.removeGlobalOnLayoutListener(this)
    }
}
