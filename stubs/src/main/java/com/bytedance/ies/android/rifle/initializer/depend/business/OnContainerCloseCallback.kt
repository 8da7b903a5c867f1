// Stand-in for the Rifle hybrid-container SDK (initializer.depend.business.OnContainerCloseCallback): called when a container asks to close.
package com.bytedance.ies.android.rifle.initializer.depend.business

interface OnContainerCloseCallback {
    fun onClosed()
}
