package com.bytedance.awemeopen.apps.framework.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bytedance.awemeopen.infra.base.log.AoLog

/**
 * Opens an outside app's deep link (e.g. "snssdk1128://user/homepage" of the Douyin app, or a
 * shopping card's deep link) with an ACTION_VIEW intent. Returns false when the link is blank or no
 * installed app handles it.
 */
object SchemeRouter {

    @JvmStatic
    val router: SchemeRouter
        get() = this

    @JvmStatic
    fun openScheme(context: Context?, scheme: String?): Boolean {
        if (context == null || scheme.isNullOrBlank()) return false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(scheme))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            AoLog.warn("SchemeRouter", "no app for", scheme)
            false
        } catch (e: SecurityException) {
            AoLog.warn("SchemeRouter", "not allowed", scheme)
            false
        }
    }
}
