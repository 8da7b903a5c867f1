/*
 * Receives idle, playing and finished state callbacks from a live player.
 */
package com.evsaria.android.m_live_saas.api

interface ILiveStatueChangeListener {
    fun liveIDLE()
    fun livePlaying()
    fun liveFinished()
}
