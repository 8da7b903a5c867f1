package com.evsaria.superb.i_feedui

/**
 * What a cold start needs to reopen a channel: its parent channel, its Pangolin ad slot and whether
 * it is immersive.
 */
data class ChannelInfo(val parentChannel: Int, val pangolinRit: Long?, val isImmersiveChannel: Boolean)
