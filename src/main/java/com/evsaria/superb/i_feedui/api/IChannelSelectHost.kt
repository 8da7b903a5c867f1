package com.evsaria.superb.i_feedui.api

/** The activity told whether an immersive web channel is selected. */
interface IChannelSelectHost {
    fun channelFragmentIsSelected(selected: Boolean)
}
