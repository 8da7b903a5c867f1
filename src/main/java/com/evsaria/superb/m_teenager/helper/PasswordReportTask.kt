/*
 * Runnable that reports a lock-password action through IShortPlayService.reportConfig. It sends
 * the action code and password as string parameters and, when the service answers, passes the
 * action together with the ApiResult to the ReportCallback through AppUtils.post.
 */
package com.evsaria.superb.m_teenager.helper

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.sp_module.shortplay.IShortPlayService
import com.evsaria.android.sp_module.shortplay.ResultCallback
import com.evsaria.android.sp_module.shortplay.network.ApiResult
import com.evsaria.android.utils.AppUtils
import org.json.JSONObject

internal class PasswordReportTask(
    private val action: Int,
    private val password: String,
    private val callback: ReportCallback?
) : Runnable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun run() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 35927).isSupported) return

        // teen_pw_action carries the code chosen in TeenagerApi (1 set, 2 remove, 3 change);
        // teen_pw is sent as given and is empty for removal.
        val params = HashMap<String, String>(2)
        params["teen_pw_action"] = action.toString()
        params["teen_pw"] = password

        // If the service lookup returns null, nothing is sent and the callback is never called.
        val service = ServiceManager.getService(IShortPlayService::class.java)
        service?.reportConfig(params, object : ResultCallback<JSONObject> {
            override fun onResult(apiResult: ApiResult<JSONObject>) {
                if (PatchProxy.proxy(arrayOf(apiResult), this, changeQuickRedirect, false, 35926).isSupported) return

                if (callback != null) {
                    AppUtils.post {
                        callback.onReportResult(action, apiResult)
                    }
                }
            }
        })
    }
}
