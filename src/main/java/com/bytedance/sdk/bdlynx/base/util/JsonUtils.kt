/*
 * Converts Lynx ReadableMaps to JSONObject and copies one JSONObject's entries into another,
 * overwriting matching keys.
 */
package com.bytedance.sdk.bdlynx.base.util

import com.lynx.react.bridge.ReadableMap
import org.json.JSONObject

fun toJsonObject(map: ReadableMap): JSONObject? {
  return JSONObject(map.toHashMap())
}

fun JSONObject.wrap(json: JSONObject) {
  for (key in json.keys()) {
    this.put(key, json.opt(key))
  }
}
