package com.evsaria.superb.i_feedui_common.interfaces

/**
 * A feed page that adds its own fields (channel, list id, ...) to the events logged from it.
 */
interface FeedInfoListener {
    fun getExtraLogInfo(): Map<String, Any?>?
}
