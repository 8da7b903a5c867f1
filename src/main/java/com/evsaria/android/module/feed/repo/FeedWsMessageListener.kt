/*
 * Receives the websocket messages that FeedCellService.init registers for, and drops each one.
 */
package com.evsaria.android.module.feed.repo

import com.evsaria.android.i_message.MessageSender

internal class FeedWsMessageListener : MessageSender {
    override fun onMessage(message: String) {
    }
}
