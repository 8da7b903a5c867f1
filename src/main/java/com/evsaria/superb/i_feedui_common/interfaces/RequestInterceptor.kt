package com.evsaria.superb.i_feedui_common.interfaces

import com.evsaria.superb.i_feedui_common.model.FeedListRequest

/**
 * Sees each feed request before it is sent: fills its params (channel, autoplay, ad ids, ...).
 * True stops the request. interceptRequest is the entry; it fills the params by default.
 */
interface RequestInterceptor {
    fun interceptRequest(request: FeedListRequest): Boolean = fillRequestParams(request)

    fun fillRequestParams(request: FeedListRequest): Boolean = false
}
