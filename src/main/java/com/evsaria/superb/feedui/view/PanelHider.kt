/*
 * Sets the wrapped view to GONE whenever it is invoked as a function.
 */
package com.evsaria.superb.feedui.view

import android.view.View

class PanelHider(private val panelView: View) : Function0<Unit> {
    override fun invoke() {
        panelView.visibility = View.GONE
    }
}
