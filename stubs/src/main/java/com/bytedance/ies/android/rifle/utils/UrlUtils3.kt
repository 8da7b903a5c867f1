// Stand-in for the Rifle hybrid-container SDK (com.bytedance.ies.android.rifle.utils.UrlUtils3): opens a URL in the system's viewer.
package com.bytedance.ies.android.rifle.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

object UrlUtils3 {
    @JvmStatic
    fun openUrl(context: Context, url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        return try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            true
        } catch (t: Throwable) {
            RifleLogger.e("UrlUtils", "open url failed: $url", t)
            false
        }
    }
}
