/*
 * Runs one network request and reports its result to an optional callback, guarded by an atomic
 * state. execute3 moves the state from IDLE to RUNNING, builds a call through AoNetFacade,
 * executes it and hands the response to deliver. deliver reports onFinish only if it can move
 * RUNNING to FINISHED. When a transition fails and the state reads CANCELED, onCancel is reported
 * instead; any other state reports nothing.
 */
package com.bytedance.awemeopen.infra.base.net.request

import androidx.annotation.WorkerThread

import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.net.AoNetFacade
import com.bytedance.awemeopen.infra.base.net.AoNetRequest
import com.bytedance.awemeopen.infra.base.net.AoNetResponse
import com.bytedance.awemeopen.infra.base.net.IAoNetCall
import com.bytedance.awemeopen.servicesapi.network.AoNetworkMetric
import com.bytedance.awemeopen.servicesapi.network.Headers

import java.util.concurrent.atomic.AtomicInteger

/**
 * represents a request flight.
 */
internal class RequestTask(
  private val id: Int,
  private val request: AoNetRequest,
  private val callback: AoRequestCallback?,
) {
  /**
   * Atomic, so a change made on another thread is seen by the compare-and-set steps; it holds only
   * the constants below.
   */
  private val state = AtomicInteger(STATE_IDLE)

  private lateinit var call: IAoNetCall

  @WorkerThread
  fun execute3() {
    AoLog.info(TAG, "execute", request)
    // onStart fires before the state check, so it is reported even for a run that then delivers
    // nothing.
    callback?.onStart(id)
    // If the task is run again, the state is no longer IDLE. Nothing is then delivered unless the
    // state is CANCELED.
    if (!state.compareAndSet(STATE_IDLE, STATE_RUNNING)) {
      AoLog.info(TAG, "failed", -201, "task is finished", state)
      if (state.get() == STATE_CANCELED) {
        callback?.onCancel(id, request)
      }
      return
    }
    call = AoNetFacade.newCall(request)
    val response = call.execute()
    deliver(response)
  }

  private fun fail(code: Int, message: String) {
    AoLog.info(TAG, "failed", code, message, state)
    if (state.compareAndSet(STATE_RUNNING, STATE_FINISHED)) {
      val response = buildErrorResponse(code, message)
      callback?.onFinish(id, request, response)
      return
    }
    if (state.get() == STATE_CANCELED) {
      callback?.onCancel(id, request)
    }
  }

  private fun deliver(response: AoNetResponse) {
    AoLog.info(TAG, "success", response, state)
    // Only one thread can win this move to FINISHED; if the state changed first, the response is
    // dropped.
    if (state.compareAndSet(STATE_RUNNING, STATE_FINISHED)) {
      callback?.onFinish(id, request, response)
      return
    }
    if (state.get() == STATE_CANCELED) {
      callback?.onCancel(id, request)
    }
  }

  private fun buildErrorResponse(code: Int, message: String): AoNetResponse {
    return AoNetResponse(
        code,
        message,
        request.url,
        Headers.getEmpty(),
        null,
        Exception(message),
        request.requestLibType,
        AoNetworkMetric(),
        mapOf(),
    )
  }

  companion object {
    private const val TAG = "BdpRequestTask"

    private const val STATE_IDLE = 1
    private const val STATE_RUNNING = 2
    private const val STATE_FINISHED = 3
    private const val STATE_CANCELED = 4
  }
}
