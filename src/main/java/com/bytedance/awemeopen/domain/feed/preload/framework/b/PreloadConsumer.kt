/*
 * Runs a dedicated thread that repeatedly takes a batch from the preload queue and hands it to the
 * subclass's process. It paces the rounds so that each one starts no sooner than the configured
 * interval after the last.
 */
package com.bytedance.awemeopen.domain.feed.preload.framework.b

import android.os.SystemClock
import com.bytedance.awemeopen.domain.feed.preload.framework.PreloadItem
import com.bytedance.awemeopen.domain.feed.preload.framework.PreloadLog
import com.bytedance.awemeopen.domain.feed.preload.framework.d.PreloadQueue
import com.bytedance.awemeopen.domain.feed.preload.framework.e.a.PreloadConfig

/**
 * 获取任务队列数据，进行异步预加载动作
 */
abstract class PreloadConsumer<PRELOAD_MODEL : PreloadItem<PRELOAD_MODEL>>(
  private val queue: PreloadQueue<PRELOAD_MODEL>
) : Thread() {

  init {
    // threadCount is shared by all consumers and grows by one per instance, giving each thread a
    // distinct name suffix.
    this.name = "aos-preload-model-consumer-thread-${threadCount++}"
  }

  companion object {
    private var threadCount = 0
  }

  override fun run() {
    super.run()
    PreloadLog.log("$name start process queue data")
    // The loop ends only when an InterruptedException reaches it, whether from sleep, from take or
    // from process.
    while (true) {
      try {
        val start = SystemClock.elapsedRealtime()
        consumeQueue()
        val duration = SystemClock.elapsedRealtime() - start
        //为了确保正常的运行频次，如果执行时间小于固定时间，则sleep到下次执行时间
        if (duration < PreloadConfig.consumeIntervalMillis()) {
          sleep(PreloadConfig.consumeIntervalMillis() - duration)
        }
      } catch (e: InterruptedException) {
        PreloadLog.log("$name been interrupted")
        break
      }
    }
  }

  /**
   * 消费生产队列
   */
  private fun consumeQueue() {
    process(queue.take(PreloadConfig.consumeBatchSize()))
  }

  abstract fun process(models: List<PRELOAD_MODEL>)
}
