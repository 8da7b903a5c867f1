/*
 * Host-supplied services for reward feedback: showing toasts, sending report, feedback and dislike
 * requests with optional network callbacks, supplying the user id and opening a report web page.
 */
package com.ss.android.excitingvideo

import android.content.Context
import org.json.JSONObject

interface IRewardFeedbackListener {
    fun showToast(context: Context?, text: String)
    fun requestGetRewardReport(url: String, networkCallback: INetworkListener.NetworkCallback?)
    fun requestPostRewardFeedback(
        url: String,
        data: JSONObject?,
        networkCallback: INetworkListener.NetworkCallback?
    )

    fun requestPostRewardDislike(
        url: String,
        data: JSONObject?,
        networkCallback: INetworkListener.NetworkCallback?
    )

    val userId: String?
    fun openReportWeb(context: Context?, params: Map<String, String>?)
}
