// Stand-in for the Rifle hybrid-container SDK (container.ContainerCallback): the container view's loading indicator, driven by the page's bridge events.
package com.bytedance.ies.android.rifle.container

interface ContainerCallback {
    fun showLoading()

    fun hideLoading()
}
