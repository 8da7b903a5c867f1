/*
 * Request callback that calibrates time from every request. For result code 11002 it also tells
 * the account service that the session expired, passing the URL path and the request headers, and
 * records a monitor metric tagged with that path.
 */
package com.evsaria.android.base.network

import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.socialbase.basenetwork.HttpRequest
import com.evsaria.android.business_utils.monitor.MonitorHelper
import com.evsaria.android.i_account.IAccountService
import com.evsaria.android.shell.network.RequestCallback
import com.evsaria.android.utils.CalibrationTimeManager
import org.json.JSONException
import java.net.URL

object SessionExpireHandler : RequestCallback {

    /**
     * The account service is looked up once, when the object is first used; if it is null, the
     * expiry notice is skipped, but the metric is still recorded.
     */
    private val accountService = ServiceManager.getService(IAccountService::class.java)

    override fun onRequest(request: HttpRequest, time: Long, resultCode: Int, msg: String?) {
        // Calibration runs for every result code, before the expiry check.
        CalibrationTimeManager.calibrate(request, time)
        // 11002: the user session has expired
        if (resultCode == 11002) {
            val path = URL(request.url).path
            accountService?.sessionExpire(path, request.headerGroup.allHeaders.asList())
            try {
                // A JSONException from the metric is swallowed, so it cannot affect the request
                // callback.
                MonitorHelper.monitorStatusRateExtra("super_user_session_expired", 1, mapOf("url" to path))
            } catch (e: JSONException) {
            }
        }
    }

}
