/*
 * Mutable load outcome that starts as a failed status with zero code.
 */
package com.bytedance.sdk.bdlynx.template

class LoadResult {
    var status: String = "fail"
    var isSuccess: Boolean = false
    var message: String = ""
    var code: Int = 0

    var timestamp: Long = 0
}
