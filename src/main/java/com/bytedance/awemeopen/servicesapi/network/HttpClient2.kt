/*
 * One request handle: execute blocks on a worker thread, while cancel and getMetric may be called
 * from any thread.
 */
package com.bytedance.awemeopen.servicesapi.network

import androidx.annotation.AnyThread
import androidx.annotation.WorkerThread

interface HttpClient2 {

  @WorkerThread
  fun execute(): HostResponse

  @AnyThread
  fun cancel()

  @AnyThread
  fun getMetric(): AoNetworkMetric
}
