/*
 * Receives raw feed JSON responses, and feed update notices on the main thread.
 */
package com.evsaria.superb.i_feedui.listener

import androidx.annotation.MainThread

import org.json.JSONObject

interface FeedJsonReceiver{
    fun onFeedJsonReceived(feedJsonResponse: JSONObject)

    @MainThread
    fun onFeedUpdated()
}
