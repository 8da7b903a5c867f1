package com.evsaria.android.webui.cache

/**
 * What a web page's host offers to view.showRightButton (cached per activity in DependencyCache):
 * a button at the right of the title bar with the given icon that opens url when clicked.
 */
interface WebRightButtonService {
    fun showRightButton(iconRes: Int, url: String, paddingRight: Int)
}
