/*
 * Runs a task and removes its id from the shared map even if execution throws.
 */
package com.bytedance.awemeopen.infra.base.net.request

internal class RequestTaskRunnable(private val task: RequestTask, private val id: Int) : () -> Unit {
  override fun invoke() {
    try {
      task.execute3()
    } finally {
      RequestTaskManager.tasks.remove(id)
    }
  }
}
