/*
 * Adds AppLog's network common parameters to a URL, using the host application as the Context. The
 * host service is looked up on every call. A non-Context host throws ClassCastException, which
 * getHostValue catches before falling back to the unmodified URL.
 */
package com.bytedance.awemeopen.infra.plugs.applog

import android.content.Context
import com.bytedance.applog.AppLog
import com.bytedance.awemeopen.servicesapi.ServiceUtils
import com.bytedance.awemeopen.servicesapi.context.AoHostService
import com.bytedance.bdinstall.Level

class AppLogUrlCompatImpl : UrlCompat {
    override fun addCommonParams(targetUrl: String?): String? {
        val hostService = ServiceUtils.getService(AoHostService::class.java)
        val hostContext = hostService.getHostApplication() as Context
        return AppLog.addNetCommonParams(hostContext, targetUrl, false, Level.L0)
    }
}
