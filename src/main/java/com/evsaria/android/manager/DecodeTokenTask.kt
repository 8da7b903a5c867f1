/*
 * Decodes one token with an empty regex key, discarding the result and any exception.
 */
package com.evsaria.android.manager

class DecodeTokenTask(private val token: String): Runnable {
    override fun run() {
        try {
            ClipBoardCheckManager.decodeToken(token, "")
        } catch (ignored : Exception) {

        }
    }
}
