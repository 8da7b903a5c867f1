package com.evsaria.superb.i_feedui.api

/** A channel's page inside the home tab. */
interface IChannelPage {
    /** changeType: "slide", "click" or null (programmatic). */
    fun onEnterChannel(changeType: String?)

    fun selectListId(primaryListId: Int, smooth: Boolean)

    fun getPrimaryListId(): Int

    fun handleListSwitch(primaryListId: Int, listId: Int): Boolean
}
