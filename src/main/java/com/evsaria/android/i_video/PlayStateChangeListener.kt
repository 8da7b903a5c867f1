/*
 * Receives each play-state change as a business type, a state name and a numeric code.
 */
package com.evsaria.android.i_video

interface PlayStateChangeListener{
    fun onPlayStateChanged(bussinessType:String, playState:String, playStateCode:Int)
}
