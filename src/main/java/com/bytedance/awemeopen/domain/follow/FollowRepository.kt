/*
 * Sends one follow or unfollow request and returns its parsed result or its error together in an
 * ApiResult. The body carries the target open id and the action type, and the token goes in a
 * header. Every outcome, including thrown exceptions, is reported to RequestResultReporter before
 * returning.
 */
package com.bytedance.awemeopen.domain.follow

import android.content.Context
import com.bytedance.awemeopen.domain.base.repo.ApiResult
import com.bytedance.awemeopen.domain.base.repo.BaseUrlHolder
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.domain.base.repo.RequestResultReporter
import com.bytedance.awemeopen.domain.base.repo.getLogId
import com.bytedance.awemeopen.domain.base.repo.toException
import com.bytedance.awemeopen.domain.base.repo.toRequestPath
import com.bytedance.awemeopen.infra.base.net.AoFromSource
import com.bytedance.awemeopen.infra.base.net.AoNetFacade
import org.json.JSONObject

object FollowRepository {

    /**
     * Read once when the object is first used, so later changes to what BaseUrlHolder returns are
     * not seen here.
     */
    private val baseUrl = BaseUrlHolder.getBaseUrl()
    private val followUrl = "$baseUrl/aweme/open/export_sdk/follow"

    fun requestFollow(
        context: Context,
        openId: String,
        token: String,
        actionType: Int,
        followFromPre: Int?,
        followFromLabel: Int?,
        followFromAction: Int?
    ): ApiResult<FollowResult> {
        // Declared outside the try so the report below sees whatever was filled in before a
        // failure.
        var err: Exception? = null
        var bodyString: String? = null
        var result: FollowResult? = null
        var logId: String? = null

        try {
            val jsonBody = JSONObject()
            jsonBody.put("user_open_id", openId)
            jsonBody.put("action_type", actionType)

            // The follow-from fields are only sent for action type 1, and each one only when it is
            // non-null.
            if (actionType == 1) {
                if (followFromPre != null) {
                    jsonBody.put("follow_from_pre", followFromPre)
                }
                if (followFromLabel != null) {
                    jsonBody.put("follow_from_label", followFromLabel)
                }
                if (followFromAction != null) {
                    jsonBody.put("follow_from_action", followFromAction)
                }
            }

            val resp = AoNetFacade.postJsonWithHeaders(
                url = followUrl, fromSource = AoFromSource.default, data = jsonBody, headers = mutableMapOf(
                    "access-token" to token, "Content-Type" to "application/json"
                )
            )

            val throwable = resp.throwable
            logId = getLogId(resp)

            // A successful response is parsed with Gson. A failed one becomes an exception, built
            // from the response's throwable if there is one, or else from its HTTP code and log
            // id.
            if (resp.isSuccessful()) {
                bodyString = resp.stringBody()
                result = GsonHolder.gson3.fromJson(bodyString, FollowResult::class.java)
            } else if (throwable != null) {
                err = toException(throwable)
            } else {
                err = RuntimeException("code=${resp.code}, logId=$logId")
            }
        } catch (e: Exception) {
            err = e
        }
        // When a result was parsed, its log id is reported even if it is empty; otherwise the log
        // id read from the response is used.
        val pathForReport = toRequestPath(followUrl)
        RequestResultReporter.report(
            pathForReport, result, result?.getLogId() ?: logId, bodyString, err
        )
        return ApiResult(result, err)
    }
}
