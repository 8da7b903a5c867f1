package com.evsaria.superb.m_teenager.utils.common

import android.os.Handler
import android.os.Looper
import com.evsaria.superb.m_teenager.helper.TeenagerFeedHelper
import java.security.MessageDigest

/**
 * Helpers of teenager mode: the clock its lock and curfew times are read from, and the one-way form
 * the mode's password is stored in.
 */
object TeenagerUtils {
    @JvmStatic
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    /** SHA-256 of the password as lower-case hex; the same password always gives the same text. */
    @JvmStatic
    fun encrypt(password: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(password.toByteArray(Charsets.UTF_8))
        val hex = StringBuilder(digest.size * 2)
        for (b in digest) {
            hex.append(String.format("%02x", b.toInt() and 0xff))
        }
        return hex.toString()
    }

    /** After delayMs (on the main thread) the pages showing the child feed load it again. */
    @JvmStatic
    fun scheduleRefresh(delayMs: Long) {
        Handler(Looper.getMainLooper()).postDelayed({ TeenagerFeedHelper.notifyListeners() }, delayMs)
    }
}
