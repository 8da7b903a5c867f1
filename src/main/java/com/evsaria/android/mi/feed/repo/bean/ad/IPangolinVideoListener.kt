/*
 * Receives playback events for an ad video, including errors with a code and message.
 */
package com.evsaria.android.mi.feed.repo.bean.ad

interface IPangolinVideoListener {
    fun onVideoStart()
    fun onVideoPause()
    fun onVideoResume()
    fun onVideoCompleted()
    fun onVideoError(errCode: Int, errMsg: String)
}
