package com.evsaria.superb.i_feedui_common.interfaces

import com.evsaria.superb.dockerbase.misc.IDockerDependency

/**
 * The feed page's state, handed to dockers as a docker dependency: its scroll state (0: idle), its
 * screen state (0: shown), and listeners told when the page becomes visible or hidden.
 */
interface ScreenStateProvider : IDockerDependency {
    fun getScrollState(): Int

    fun getScreenState(): Int

    fun registerListener(listener: VisibilityListener)

    fun unregisterListener(listener: VisibilityListener)

    interface VisibilityListener {
        fun onVisibilityChanged(visible: Boolean) {}
    }
}
