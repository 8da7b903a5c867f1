/*
 * Classifies a network failure into a short reason string. getErrorCode turns a Throwable into an
 * integer code by checking the message text and the HTTP status in a fixed order, and otherwise
 * takes the code from TTNetUtils. getErrorReason then sorts that code into "no_net", "not_200",
 * "timeout", "net_abort" or "data_error". isRetryableReason says which reasons are retryable, and
 * mapCodeToReason maps a code by its own separate table.
 */
package com.evsaria.android.business_utils.userperceptible

import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.ss.android.socialbase.basenetwork.model.HttpException
import com.ss.android.socialbase.basenetwork_ttnet.utils.TTNetUtils
import java.net.HttpURLConnection
import java.util.Locale

class NetErrorUtils {

    companion object {

        /**
         * 网络错误原因
         */
        @JvmStatic
        fun getErrorReason(throwable: Throwable): String {
            // Example: a message containing "Network not available" yields 9000004 and so
            // "no_net"; any code outside the listed sets becomes "data_error".
            val code = getErrorCode(throwable)
            return when (code) {
                9000004 -> {
                    "no_net"
                }
                9000001 -> {
                    "not_200"
                }
                // 超时类错误码
                in arrayOf(9000002, 2, 3, 38) -> {
                    "timeout"
                }
                // 中止类错误码
                in arrayOf(9000003, 20, 7, 8, 9, 10, 5, 6, 11, 18, 19, 4, 12, 13, 14, 15, 16, 17, 37, 33, 32, 34, 35, 36) -> {
                    "net_abort"
                }
                else -> {
                    "data_error"
                }
            }
        }

        @JvmStatic
        fun getErrorCode(throwable: Throwable): Int {
            // The no-network message check runs first, so it wins even when the exception also
            // carries a non-200 status.
            throwable.message?.let {
                // 检查下是否有没有网络异常
                if (it.toLowerCase(Locale.getDefault()).contains("network not available")) {
                    return 9000004
                }
            }

            // getStatusCode2 reports 200 for throwables without a usable status, so only a real
            // non-200 status returns 9000001 here; an HttpResponseException with status 404 gives
            // 9000001.
            val statusCode = getStatusCode2(throwable)
            if (statusCode != HttpURLConnection.HTTP_OK) {
                return 9000001
            }

            throwable.message?.let {
                // The message is lowercased before matching, so the check ignores case.
                if (it.toLowerCase(Locale.ROOT).contains("ttnet_app_timed_out")) {
                    return 9000002
                }
            }

            throwable.message?.let {
                if (it.toLowerCase(Locale.getDefault()).contains("exception in croneturlrequest")) {
                    return 9000003
                }
            }

            // 交给网络库判断错误码
            val checkCode = TTNetUtils.checkHttpRequestException(throwable, null)
            return checkCode
        }

        /**
         * 获取http error code
         */
        @JvmStatic
        fun getStatusCode2(throwable: Throwable): Int {
            // Starts at 200 so that exception types not checked below count as having no HTTP
            // error.
            var statusCode = HttpURLConnection.HTTP_OK
            if (throwable is HttpResponseException) {
                statusCode = throwable.statusCode
            } else if (throwable is HttpException) {
                statusCode = throwable.statusCode
            } else if (throwable is CronetIOException) {
                // For CronetIOException a zero, negative or 200 status keeps the default, so only
                // a positive non-200 status is used.
                if (throwable.statusCode > 0 && throwable.statusCode != HttpURLConnection.HTTP_OK) {
                    statusCode = throwable.statusCode
                }
            }
            return statusCode
        }

        @JvmStatic
        fun isRetryableReason(reason: String): Boolean {
            // Any other reason, such as "not_200" or "data_error", is not retryable.
            return when (reason) {
                "no_net",
                "timeout",
                "net_abort" -> {
                    true
                }
                else -> {
                    false
                }
            }
        }

        @JvmStatic
        fun mapCodeToReason(code: Int?): String? {
            return when (code) {
                9000001 -> "not_200"
                9000002 -> "timeout"
                // These codes mean there is no failure reason and give null; any code not listed
                // falls to "not_200", so 404 gives "not_200".
                null, 200, 0, 10000003 -> null
                10000001, 9000004 -> "no_net"
                -1, 10000002, 9000005 -> "data_error"
                10000000, 9000003 -> "net_abort"
                else -> "not_200"
            }
        }
    }

}
