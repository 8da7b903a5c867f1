package com.evsaria.android.superb.m_ad.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Calls an ad's phone number: the dialer opens with the number filled in (the user places the
 * call). False when there is no number or no dialer.
 */
object PhoneCallUtils {

    fun dial(context: Context?, phoneNumber: String?): Boolean {
        if (context == null || phoneNumber.isNullOrBlank()) {
            return false
        }
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber.trim()))
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }

    // The same call as the action buttons name it.
    fun call(context: Context?, phoneNumber: String?): Boolean = dial(context, phoneNumber)

    fun callPhone(context: Context?, phoneNumber: String?): Boolean = dial(context, phoneNumber)
}
