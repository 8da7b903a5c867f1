/*
 * Adapts a Kotlin lambda to Runnable for APIs that accept only Runnable, such as
 * runOnMainThreadDelayed.
 */
package com.bytedance.awemeopen.infra.base.task

internal class FunctionRunnable constructor(private val function: () -> Unit) :
    Runnable {
    override fun run() {
        function.invoke()
    }
}
