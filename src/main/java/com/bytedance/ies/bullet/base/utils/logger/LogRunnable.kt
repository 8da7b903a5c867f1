/*
 * Adapts a Kotlin lambda to Runnable and discards its result.
 */
package com.bytedance.ies.bullet.base.utils.logger

internal class LogRunnable(private val block: () -> Any) : Runnable {
    override fun run() {
        block()
    }
}
