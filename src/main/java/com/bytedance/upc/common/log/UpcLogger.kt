package com.bytedance.upc.common.log

/**
 * The privacy center's log line for callers outside it.
 */
object UpcLogger {
    @JvmStatic
    fun log(msg: String?) {
        LogManager.d("upc", msg)
    }
}
