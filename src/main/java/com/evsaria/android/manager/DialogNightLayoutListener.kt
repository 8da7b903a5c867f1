/*
 * After the dialog container's first layout, unregisters itself and adds a rounded night overlay
 * that fills the whole container only when a decorContent was supplied.
 */
package com.evsaria.android.manager

import android.view.ViewGroup
import android.view.ViewTreeObserver

class DialogNightLayoutListener(
    private val container: ViewGroup,
    private val decorContent: ViewGroup?,
    private val fullscreen: Boolean
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        container.viewTreeObserver.removeGlobalOnLayoutListener(this)
        NightModeManager.addOrRemoveOverlay(container, decorContent != null,true,true,fullscreen)
    }
}
