/*
 * Holds two executors, each with its own unbounded LinkedBlockingQueue and named thread factory,
 * sharing one rejection handler; only the IO executor is exposed, through getIoExecutor.
 * NamedThreadFactory makes non-daemon, normal-priority threads named tag-poolNumber-Thread-n,
 * where poolNumber counts factories across the whole process.
 */
package com.evsaria.android.sp_module.utils

import com.bytedance.common.utility.concurrent.TTExecutors
import com.bytedance.common.utility.concurrent.a
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * 用于 SP 里面执行频繁操作的一些线程池，无需显式的回收操作，无需考虑线程数量和任务等待数量，
 * 线程池自行管理，自行调节
 */
object ThreadPoolHolder {

    /**
     * Unbounded, so queued tasks wait here rather than being refused while the executor is
     * running.
     */
    private val normalTaskQueue = LinkedBlockingQueue<Runnable>()
    private val normalThreadFactory = NamedThreadFactory("SuperbNormalExecutors")
    private val ioThreadFactory = NamedThreadFactory("SuperbIOExecutors")

    /**
     * Each refused task is run on a newly created cached pool instead of being dropped or raising
     * an exception.
     */
    private val rejectionHandler = RejectedExecutionHandler { runnable, executor ->
        Executors.newCachedThreadPool().execute(runnable)
    }
    private val ioTaskQueue = LinkedBlockingQueue<Runnable>()

    //用于频繁执行一些比较容易处理的短任务
    private val normalExecutor:ExecutorService = a(
        TTExecutors.CORE_POOL_SIZE_NORMAL,
        TTExecutors.MAXIMUM_POOL_SIZE_NORMAL,
        30,
        TimeUnit.SECONDS,
        normalTaskQueue,
        normalThreadFactory,
        rejectionHandler
    ).apply {
        // Core threads also end after 30 idle seconds, so an unused executor keeps no threads
        // alive.
        allowCoreThreadTimeOut(true)
    }

    //本线程池用于 SP 这边处理一些执行比较频繁的耗时较久 IO 操作
    private val ioExecutor: ExecutorService = a(
        TTExecutors.CORE_POOL_SIZE_NORMAL,
        TTExecutors.MAXIMUM_POOL_SIZE_NORMAL,
        30,
        TimeUnit.SECONDS,
        ioTaskQueue,
        ioThreadFactory,
        rejectionHandler
    ).apply {
        // Same idle timeout as the normal executor, so idle IO threads end after 30 seconds.
        allowCoreThreadTimeOut(true)
    }

    fun getIoExecutor(): ExecutorService = ioExecutor

    private class NamedThreadFactory(factoryTag: String) : ThreadFactory {
        private val group: ThreadGroup
        private val threadNumber = AtomicInteger(1)
        private val namePrefix: String

        init {
            val s = System.getSecurityManager()
            // Threads join the security manager's group when one is installed, otherwise the group
            // of the thread that creates the factory.
            group = if (s != null) s.threadGroup else Thread.currentThread().threadGroup
            // Properties initialize in order, so the normal factory takes pool number 1 and the IO
            // factory 2, giving names like SuperbIOExecutors-2-Thread-1.
            namePrefix = "$factoryTag-${poolNumber.getAndIncrement()}-Thread-"
        }

        override fun newThread(r: Runnable): Thread {
            // A stack size of 0 lets the platform choose its default.
            val t = Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0)
            // New threads inherit daemon status and priority from the creating thread, so both are
            // reset here to keep pool threads alike.
            if (t.isDaemon) t.isDaemon = false
            if (t.priority != Thread.NORM_PRIORITY)
                t.priority = Thread.NORM_PRIORITY
            return t
        }

        private companion object {
            private val poolNumber = AtomicInteger(1)
        }
    }

}
