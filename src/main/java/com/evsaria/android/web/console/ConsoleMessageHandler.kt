package com.evsaria.android.web.console

import java.util.concurrent.ConcurrentHashMap

/**
 * Hands a web page's console messages to native code: a page logs a registered name (e.g.
 * console.log("disable_swipe")) and that name's callback runs.
 */
interface ConsoleMessageHandler {
    fun register(name: String, callback: ConsoleMessageCallback)

    fun unregister(name: String)

    /** True when a callback took the message. */
    fun handle(message: String?): Boolean

    companion object Factory {
        fun create(): ConsoleMessageHandler = MapConsoleMessageHandler()
    }
}

private class MapConsoleMessageHandler : ConsoleMessageHandler {
    private val callbacks = ConcurrentHashMap<String, ConsoleMessageCallback>()

    override fun register(name: String, callback: ConsoleMessageCallback) {
        callbacks[name] = callback
    }

    override fun unregister(name: String) {
        callbacks.remove(name)
    }

    override fun handle(message: String?): Boolean {
        val callback = message?.trim()?.let { callbacks[it] } ?: return false
        callback.onMessage(message)
        return true
    }
}
