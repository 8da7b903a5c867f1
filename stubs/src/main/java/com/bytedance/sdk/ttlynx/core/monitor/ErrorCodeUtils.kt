// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.core.monitor.ErrorCodeUtils): which Lynx error codes are the
// container's own template-fetch errors (the 1xx load errors).
package com.bytedance.sdk.ttlynx.core.monitor

object ErrorCodeUtils {
    @JvmStatic
    fun isTtErrorCode(code: Int?): Boolean = code != null && code in 100..199

    /** Whether a Lynx error ends the page: the template load errors (1xx), after which nothing is shown. */
    @JvmStatic
    fun isFatalError(code: Int?): Boolean = code != null && code in 100..199
}
