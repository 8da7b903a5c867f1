// Stand-in for the Rifle hybrid-container SDK (initializer.depend.business.IDisableSwipeHandler): turns off the host's swipe-to-close for a page that asks so.
package com.bytedance.ies.android.rifle.initializer.depend.business

interface IDisableSwipeHandler {
    fun disableSwipe()
}
