package com.evsaria.android.i_web.page

/**
 * A page hosting a WebView, tagged on the WebView (R.id.webview_page_tag) so bridges can ask it
 * whether it is showing.
 */
interface IWebPage {
    fun isPageVisible(): Boolean
}
