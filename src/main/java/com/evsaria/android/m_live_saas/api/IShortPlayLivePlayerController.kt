/*
 * Controls a player made by createLivePlayViewByAdModel: its view, playback, playing state and
 * card height.
 */
package com.evsaria.android.m_live_saas.api

import android.view.View
import android.view.ViewGroup

interface IShortPlayLivePlayerController {
    fun getPlayerView(): View
    fun play()
    fun stop()
    fun isPlaying() : Boolean
    fun adjustCardHeight(liveWidthHeightRate: Float, screenWidth: Int, liveContainer: ViewGroup)
}
