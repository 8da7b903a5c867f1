/*
 * Receives a password report result together with the action code that produced it.
 */
package com.evsaria.superb.m_teenager.helper

import com.evsaria.android.sp_module.shortplay.network.ApiResult
import org.json.JSONObject

interface ReportCallback {
    fun onReportResult(action: Int, result: ApiResult<JSONObject>)
}
