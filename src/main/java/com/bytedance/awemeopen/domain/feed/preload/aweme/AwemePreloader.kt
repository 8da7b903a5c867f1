/*
 * Provides a single entry point for Aweme preloading, with a producer/consumer pipeline built
 * around one shared bounded priority queue. A call to preload posts a producer task to AoPool.
 * That task runs each model through a fixed filter chain and adds the survivors to the queue as
 * one batch. The same call makes sure one AwemeConsumerThread is running to drain the queue. Items
 * can also be written straight into the FeedItemPreloader cache, or taken out of the cache and
 * preloaded again.
 */
package com.bytedance.awemeopen.domain.feed.preload.aweme

import android.os.SystemClock
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.domain.feed.preload.framework.AosAwemePreloadModel
import com.bytedance.awemeopen.domain.feed.preload.framework.IAosDataPreload
import com.bytedance.awemeopen.domain.feed.preload.framework.PreloadLog
import com.bytedance.awemeopen.domain.feed.preload.framework.a.CacheModel
import com.bytedance.awemeopen.domain.feed.preload.framework.e.a.PreloadConfig
import com.bytedance.awemeopen.domain.feed.preload.framework.c.FilterChain
import com.bytedance.awemeopen.domain.feed.preload.framework.c.a.CachePoolFilter
import com.bytedance.awemeopen.domain.feed.preload.framework.c.a.EmptyIdFilter
import com.bytedance.awemeopen.domain.feed.preload.framework.c.a.PrivacyFilter
import com.bytedance.awemeopen.domain.feed.preload.framework.c.a.QueueDuplicateFilter
import com.bytedance.awemeopen.domain.feed.preload.framework.c.a.RetryLimitFilter
import com.bytedance.awemeopen.domain.feed.preload.framework.d.BoundedPriorityQueue
import com.bytedance.awemeopen.domain.feed.preload.framework.d.PreloadQueue
import com.bytedance.awemeopen.infra.base.task.AoPool
import java.util.concurrent.locks.ReentrantLock

class AwemePreloader private constructor() : IAosDataPreload<AosAwemePreloadModel> {
    /**
     * Volatile because startConsumer reads it without holding the lock.
     */
    @Volatile
    private var consumerThread: AwemeConsumerThread? = null

    companion object {
        val instance: AwemePreloader = AwemePreloader()

        /**
         * Shared by the producer tasks, the consumer thread and the QueueDuplicateFilter.
         */
        private val queue: PreloadQueue<AosAwemePreloadModel> = BoundedPriorityQueue()

        /**
         * The filters run in list order on every submitted model, including models the consumer
         * requeues.
         */
        private val filterChain = FilterChain(
            mutableListOf(
                EmptyIdFilter(),
                RetryLimitFilter(),
                QueueDuplicateFilter(queue),
                PrivacyFilter { AwemeIdRegistry.instance.contains(it) },
                CachePoolFilter(FeedItemPreloader.instance)
            )
        )

        /**
         * A ReentrantLock, so stopConsumer can lock again when startConsumer calls it on the same
         * thread.
         */
        private val lock = ReentrantLock()
    }


    override fun preload(vararg data: AosAwemePreloadModel) {
        preload(data.toList())
    }

    /**
     * The producer step runs on AoPool, so the models may not be in the queue yet when the
     * consumer is started.
     */
    override fun preload(list: List<AosAwemePreloadModel>) {
        submitToProducer(list)
        startConsumer()
    }

    /**
     * Stores an already fetched Aweme in the cache without any network call or filtering.
     */
    fun preloadAweme(aweme: Aweme) {
        FeedItemPreloader.instance
            .put(
                key = aweme.aid,
                value = CacheModel(
                    data = aweme,
                    fetchTime = SystemClock.elapsedRealtime()
                )
            )
    }

    /**
     * Interrupts the current thread and clears the field, so that startConsumer can create a new
     * one.
     */
    private fun stopConsumer() {
        try {
            lock.lock()
            consumerThread?.interrupt()
            consumerThread = null
            PreloadLog.log("停止消费Queue中的数据")
        } finally {
            lock.unlock()
        }
    }

    private fun startConsumer() {
        // Fast path: if a consumer already exists, the lock is not taken.
        if (consumerThread != null) {
            return
        }
        try {
            lock.lock()
            // Any thread that is still present is stopped before a new one is created, so this
            // instance points to at most one consumer at a time.
            stopConsumer()
            consumerThread = AwemeConsumerThread(queue)
            consumerThread?.start()
            PreloadLog.log("开始消费Queue中的数据")
        } finally {
            lock.unlock()
        }
    }

    // 将缓存中的数据重新加入到队列中
    fun preloadCachedAwemes() {
        // 不要影响原始数据结构，复制列表
        val copyCaches = FeedItemPreloader.instance.drainAll().toMutableList()
        val willPreloadAweme = mutableListOf<AosAwemePreloadModel>()
        // Takes entries from the end of the cache and inserts them at the front, so their order is
        // kept. With cache [a, b, c, d] and a maximum of 2, the list becomes [c, d].
        while (copyCaches.isNotEmpty()) {
            val aid = copyCaches.removeAt(copyCaches.lastIndex)
            willPreloadAweme.add(0, AosAwemePreloadModel((aid.data as Aweme).aid))
            if (willPreloadAweme.size >= PreloadConfig.maxPreloadCount()) {
                break
            }
        }
        preload(willPreloadAweme)
    }

    private fun submitToProducer(list: List<AosAwemePreloadModel>) {
        // Filtering runs on a pool thread, so this method returns right away.
        AoPool.postTask {
            PreloadLog.log("生产者${Thread.currentThread().name}：开始预加载")
            PreloadLog.log("生产者${Thread.currentThread().name}：原始数据：$list")
            val willEnQueue = mutableListOf<AosAwemePreloadModel>()
            for (aosAwemePreloadModel in list) {
                val intercept = filterChain.intercept(aosAwemePreloadModel)
                if (!intercept.intercepted) {
                    willEnQueue.add(aosAwemePreloadModel)
                } else {
                    PreloadLog.log("生产者${Thread.currentThread().name}：$aosAwemePreloadModel 被拦截 原因：${intercept.failReason}")
                }
            }
            PreloadLog.log("生产者${Thread.currentThread().name}：过滤后的数据：$willEnQueue")
            if (willEnQueue.size > 0) {
                // All surviving models are added to the queue together as one list.
                queue.add(willEnQueue)
                PreloadLog.log("生产者${Thread.currentThread().name}：将数据$willEnQueue 放入Queue中，等待被消费")
            } else {
                PreloadLog.log("生产者${Thread.currentThread().name}：没有数据需要放入Queue中")
            }
        }
    }
}
