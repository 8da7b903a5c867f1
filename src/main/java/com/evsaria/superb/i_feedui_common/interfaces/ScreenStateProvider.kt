package com.evsaria.superb.i_feedui_common.interfaces

import androidx.recyclerview.widget.RecyclerView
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

        /** The list's scroll state changed (0 idle); flag as the list reports it. */
        fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int, flag: Boolean) {}

        fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}
    }
}
