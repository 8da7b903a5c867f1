package com.evsaria.android.i_message

/**
 * A websocket message listener: the message service hands it the text of each message of the
 * type it was added for (MainActivity reads a JSON "tab_list" from it).
 */
fun interface MessageSender {
    fun onMessage(message: String)
}
