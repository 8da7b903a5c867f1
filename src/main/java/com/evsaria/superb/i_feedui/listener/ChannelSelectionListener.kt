/*
 * Callback for a selected channel fragment, saying whether the bottom bar may dismiss.
 */
package com.evsaria.superb.i_feedui.listener

interface ChannelSelectionListener {
    fun channelFragmentIsSelected(allowDismissBottomBar: Boolean)
}
