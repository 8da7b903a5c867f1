/*
 * Sends the sign-in task finish request synchronously on whatever thread runs it, then reports the
 * outcome to ResultCallback through AppUtils.post. The request carries login_type "1" when logged
 * in and "0" otherwise. Each exit posts exactly one callback. The already-completed code gives
 * success with a message, and data that is a non-empty object gives success with an empty message.
 * Every other response gives failure.
 */
package com.evsaria.android.m_moneyreward

import com.evsaria.android.business_utils.network.NetworkSender
import com.evsaria.android.m_moneyreward.callback.ResultCallback
import com.evsaria.android.utils.AppUtils
import org.json.JSONException
import org.json.JSONObject

internal class SignInTaskFinisher(private val callback: ResultCallback) : Runnable {
    override fun run() {
        val params: MutableMap<String, String> = HashMap()
        params["login_type"] = if (MoneyRewardService.hasLogin()) "1" else "0"
        val response = NetworkSender.doPostWithOutParser(
            MoneyRewardService.SIGNIN_TASK_FINISH_URL,
            null,
            params
        )
        if (response == null || response.length == 0) {
            AppUtils.post {
                callback.onResult(false, "")
            }
            return
        }
        val jsonObject = try {
            JSONObject(response)
        } catch (e: JSONException) {
            AppUtils.post {
                callback.onResult(false, "")
            }
            return
        }
        val statusCode = jsonObject.optInt("status_code")
        // 60008: the task has already been completed
        if (statusCode == 60008) {
            AppUtils.post {
                callback.onResult(true, "任务已完成")
            }
            return
        }
        val data = jsonObject.opt("data")
        if (data is JSONObject && data.length() > 0) {
            AppUtils.post {
                callback.onResult(true, "")
            }
            return
        }
        AppUtils.post {
            // The failure message carries the status code; a missing status_code shows as 0, the
            // optInt default.
            callback.onResult(false, "status_code=$statusCode")
        }
    }

}
