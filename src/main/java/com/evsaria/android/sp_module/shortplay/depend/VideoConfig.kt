/*
 * Reports playback defaults: looping, initial mute state and initial quality level.
 */
package com.evsaria.android.sp_module.shortplay.depend

interface VideoConfig {
    fun getPlayLoopable(): Boolean
    fun getPlayInitialMuted(): Boolean
    fun getPlayInitialQuality(): Int
}
