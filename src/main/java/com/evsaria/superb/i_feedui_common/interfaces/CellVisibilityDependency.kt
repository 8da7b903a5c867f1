package com.evsaria.superb.i_feedui_common.interfaces

import com.evsaria.superb.dockerbase.misc.IDockerDependency

/** Tells a feed cell's parts when the cell enters or leaves the screen. */
interface CellVisibilityDependency : IDockerDependency {
    fun registerListener(listener: CellVisibilityListener)

    fun unregisterListener(listener: CellVisibilityListener) {}

    interface CellVisibilityListener {
        fun onVisibilityChanged(isVisible: Boolean)
    }
}
