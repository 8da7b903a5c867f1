package com.evsaria.android.utils

import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/** The app's shared IO pool, made by init() before the launcher takes it as its IO executor. */
object ThreadPoolHelper {
    @Volatile
    private var io: ThreadPoolExecutor? = null

    @Synchronized
    fun init() {
        if (io != null) return
        val count = AtomicInteger()
        io = ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, LinkedBlockingQueue()) { r ->
            Thread(r, "app-io-" + count.incrementAndGet())
        }.apply { allowCoreThreadTimeOut(true) }
    }

    val ioExecutor: Executor
        get() {
            if (io == null) init()
            return io!!
        }
}
