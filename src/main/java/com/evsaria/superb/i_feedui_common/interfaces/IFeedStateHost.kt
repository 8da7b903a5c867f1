package com.evsaria.superb.i_feedui_common.interfaces

/** What a feed page's state controller reads from the page: whether it shows, and its list. */
interface IFeedStateHost {
    fun isPageVisible(): Boolean

    fun getListId(): String

    /** Fills each request's params before it is sent; none by default. */
    fun getRequestInterceptor(): RequestInterceptor? = null
}
