/*
 * Routes Runnables to the UI thread or a worker thread through the BdpThreadService fetched from
 * BdpManager on first use.
 */
package com.bytedance.sdk.bdlynx.base.ability

import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.bytedance.bdp.serviceapi.defaults.thread.BdpThreadService

object ThreadHelper {
  private val threadService: BdpThreadService by lazy {
    BdpManager.getInst().getService(BdpThreadService::class.java)
  }

  fun runOnUiThread(task: Runnable) {
    threadService.runOnUIThread(task)
  }

  fun runOnWorkerThread(task: Runnable) {
    threadService.runOnWorker(task)
  }
}
