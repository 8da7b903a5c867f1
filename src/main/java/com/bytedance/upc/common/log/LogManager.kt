package com.bytedance.upc.common.log

/**
 * The privacy center's log switch: lines go to the printer only while debug is on.
 */
internal object LogManager {
    @Volatile
    private var debug = false
    private val printer: Logger2 = LogcatPrinter()

    @JvmStatic
    fun setDebug(enabled: Boolean) {
        debug = enabled
    }

    @JvmStatic
    fun isDebug(): Boolean = debug

    @JvmStatic
    fun d(tag: String, msg: String?) {
        if (debug) printer.debug(tag, msg)
    }

    @JvmStatic
    fun i(tag: String, msg: String?) {
        if (debug) printer.info(tag, msg)
    }

    /** A debug line under the privacy center's own tag. */
    @JvmStatic
    fun log(msg: String?) = d("upc", msg)

    @JvmStatic
    fun e(tag: String, msg: String?) {
        printer.error(tag, msg)
    }
}
