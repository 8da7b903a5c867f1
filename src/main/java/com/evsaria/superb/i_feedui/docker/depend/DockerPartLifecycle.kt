package com.evsaria.superb.i_feedui.docker.depend

import com.evsaria.android.uikit.base.PageLifecycleListener

/**
 * The lifecycle of a docker's part (a piece of a feed cell), told by its docker: the view
 * attached, the page resumed, paused or destroyed, and the cell unbound, detached or recycled.
 */
interface DockerPartLifecycle : PageLifecycleListener {
    fun onViewAttached() {}
    fun onUnbind() {}
    fun onDetach() {}
    fun onRecycle() {}
}
