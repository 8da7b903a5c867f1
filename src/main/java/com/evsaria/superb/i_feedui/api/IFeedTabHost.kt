package com.evsaria.superb.i_feedui.api

/** The activity hosting the home tab, told of channel changes. */
interface IFeedTabHost {
    fun onFeedTabSetAsPrimary(position: Int)

    fun onFeedTabScrollStateChanged(idle: Boolean)
}
