package com.evsaria.android.m_feedback.feedback

import org.json.JSONObject

/** One feedback of the user and the reply to it (empty until answered). */
data class FeedbackItem(
    val id: Long,
    val content: String,
    val createTime: Long,
    val reply: String,
    val replyTime: Long
) {
    companion object {
        fun fromJson(json: JSONObject) = FeedbackItem(
            json.optLong("id"),
            json.optString("content"),
            json.optLong("create_time"),
            json.optString("reply"),
            json.optLong("reply_time")
        )
    }
}
