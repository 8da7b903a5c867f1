/*
 * Receives the integer play states that FeedVideoHolder forwards, plus state 2 on mute changes.
 */
package com.evsaria.android.sp_module.sp_feed.view.holders.video

interface PlayStateListener {
    fun onStateChanged(state: Int)
}
