package com.evsaria.superb.i_feedui.docker.depend

/**
 * The lifecycle of a docker's part (a piece of a feed cell), told by its docker: the view
 * attached, the page paused, the cell unbound, detached or recycled, and the page destroyed.
 */
interface DockerPartLifecycle {
    fun onViewAttached() {}
    fun onPause() {}
    fun onUnbind() {}
    fun onDetach() {}
    fun onRecycle() {}
    fun onDestroy() {}
}
