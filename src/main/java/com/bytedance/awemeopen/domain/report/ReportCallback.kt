/*
 * Declares the two outcomes of a report request: success with no payload, or failure with a
 * numeric code and a message.
 */
package com.bytedance.awemeopen.domain.report

interface ReportCallback {
    fun onSuccess()
    fun onFailure(code: Int, msg: String)
}
