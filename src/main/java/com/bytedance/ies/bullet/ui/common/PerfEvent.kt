/*
 * Wraps a perf JSON payload as a bridge event named "perf".
 */
package com.bytedance.ies.bullet.ui.common

import com.bytedance.ies.bullet.core.kit.bridge.IEvent
import org.json.JSONObject

class PerfEvent(perf: JSONObject) : IEvent {
  override fun getName(): String = "perf"
  override fun getParams(): Any = params
  private val params = JSONObject().apply {
    // Captured once, at construction, as millisecond text.
    put("perfBaseTimeStamp",System.currentTimeMillis().toString())
    put("perf", perf)
  }
}
