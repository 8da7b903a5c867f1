/*
 * Reports a watch-video task result to ToggleCallback, and confirms it with the server only when
 * the task is done. For a done task it commits the gold/signin finish request to
 * CancelableTaskManager and delivers each outcome to the callback through AppUtils.post. Otherwise
 * it reports failure at once, on the calling thread. The rewarded flag passes through unchanged in
 * every branch.
 */
package com.evsaria.android.m_moneyreward

import com.evsaria.android.business_utils.network.NetworkSender
import com.evsaria.android.m_moneyreward.callback.ToggleCallback
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.CancelableTaskManager
import org.json.JSONException
import org.json.JSONObject

internal class RewardVideoToggleHandler(private val callback: ToggleCallback) : (Boolean, Boolean) -> Unit {
    override fun invoke(taskDone: Boolean, rewarded: Boolean) {
        if (taskDone) {
            CancelableTaskManager.inst().commit(Runnable {
                val params = HashMap<String, String>()
                params["account_type"] = "gold"
                params["task_position"] = "signin"
                val response = NetworkSender.doPostWithOutParser(
                    MoneyRewardService.WATCH_VIDEO_FINISH_URL,
                    null,
                    params
                )
                // A null or empty body counts as a failed finish request.
                if (response == null || response.length == 0) {
                    AppUtils.post {
                        callback.onToggle(false, rewarded)
                    }
                    return@Runnable
                }

                // Malformed JSON is reported as failure rather than thrown out of the runnable.
                val jsonObject = try {
                    JSONObject(response)
                } catch (e: JSONException) {
                    AppUtils.post {
                        callback.onToggle(false, rewarded)
                    }
                    return@Runnable
                }
                val statusCode = jsonObject.optInt("status_code")
                // 60008: the task has already been completed
                if (statusCode == 60008) {
                    AppUtils.post {
                        callback.onToggle(true, rewarded)
                    }
                    return@Runnable
                }

                // Success requires data to be a non-empty JSON object; an empty object, a missing
                // field or a non-object value falls through to failure.
                val data = jsonObject.opt("data")
                if (data is JSONObject && data.length() > 0) {
                    AppUtils.post {
                        callback.onToggle(true, rewarded)
                    }
                    return@Runnable
                }

                AppUtils.post {
                    callback.onToggle(false, rewarded)
                }
            })
        } else {
            // Not done: no request is sent, and the callback runs synchronously.
            callback.onToggle(false, rewarded)
        }
    }

}
