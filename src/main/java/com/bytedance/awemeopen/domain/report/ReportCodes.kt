/*
 * Holds numeric result codes, of which only the success code and the current error code can be
 * read from outside.
 */
package com.bytedance.awemeopen.domain.report

object ReportCodes {
    /**
     * ReportResult.dispatch compares errNo against this 0 to decide on success.
     */
    @JvmStatic
    val successCode = 0

    private val networkErrorCode = -100
    private val timeoutErrorCode = -200

    /**
     * Nothing in this object reassigns it, so errorCodeValue reads -1000.
     */
    private var errorCode = -1000

    @JvmStatic
    val errorCodeValue: Int
        get() = errorCode
}
