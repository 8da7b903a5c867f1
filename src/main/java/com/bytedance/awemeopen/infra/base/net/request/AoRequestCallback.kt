package com.bytedance.awemeopen.infra.base.net.request

import androidx.annotation.Keep

import com.bytedance.awemeopen.infra.base.net.AoNetRequest
import com.bytedance.awemeopen.infra.base.net.AoNetResponse

/**
 * callback for request, it is called on worker thread.
 */
@Keep
interface AoRequestCallback {
  /**
   * This is called before the state check, so it fires even when the task ends without onFinish.
   */
  fun onStart(id: Int)

  fun onCancel(id: Int, request: AoNetRequest)

  fun onFinish(id: Int, request: AoNetRequest, response: AoNetResponse)
}
