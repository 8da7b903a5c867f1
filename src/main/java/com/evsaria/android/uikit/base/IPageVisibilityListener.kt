package com.evsaria.android.uikit.base

/** Told when the page holding a view (a feed list page) becomes visible or hidden. */
interface IPageVisibilityListener {
    fun onPageVisibilityChanged(visible: Boolean)
}
