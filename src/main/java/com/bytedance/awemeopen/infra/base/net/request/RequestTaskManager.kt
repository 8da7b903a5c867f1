/*
 * Holds a process-wide concurrent map of tasks by id, from which RequestTaskRunnable removes
 * finished ones, and creates calls as HostCallWrapper instances.
 */
package com.bytedance.awemeopen.infra.base.net.request

import android.content.Context

import com.bytedance.awemeopen.infra.base.net.AoNetRequest
import com.bytedance.awemeopen.infra.base.net.IAoNetCall
import com.bytedance.awemeopen.infra.base.net.hostcall.HostCallWrapper

import java.util.concurrent.ConcurrentHashMap

object RequestTaskManager {
  internal val tasks = ConcurrentHashMap<Int, RequestTask>()

  fun createCall(context: Context, request: AoNetRequest): IAoNetCall {
    return HostCallWrapper(context, request)
  }
}
