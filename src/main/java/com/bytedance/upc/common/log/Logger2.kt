/*
 * Logging contract with debug, info and error levels that take nullable messages.
 */
package com.bytedance.upc.common.log

internal interface Logger2 {
    fun debug(tag: String, msg: String?)
    fun info(tag: String, msg: String?)
    fun error(tag: String, msg: String?)

}
