package com.evsaria.superb.m_feedui_common.util

import com.evsaria.android.uikit.base.IItemVisibilityListener
import com.evsaria.android.utils.DependencyContainer

/**
 * Follows one feed cell's exposure: the cell is exposed while its view is attached and shown. It
 * tells the item-visibility listener registered in the
 * cell's part registry when the exposure starts and ends.
 */
class ExposureTracker(private val partRegistry: DependencyContainer) {
    private var attached = false
    private var visible = false

    fun onAttached() {
        attached = true
    }

    fun onDetached() {
        update(false)
        attached = false
    }

    fun onRecycled() {
        update(false)
        attached = false
    }

    fun onVisibilityChanged(visible: Boolean) {
        update(visible && attached)
    }

    private fun update(exposed: Boolean) {
        if (exposed == visible) return
        visible = exposed
        partRegistry.resolve(IItemVisibilityListener::class.java)?.setItemVisible(exposed)
    }
}
