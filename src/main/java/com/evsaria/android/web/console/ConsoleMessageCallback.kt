package com.evsaria.android.web.console

/** Told when the page logs the console message it was registered for. */
interface ConsoleMessageCallback {
    fun onMessage(msg: String)
}
