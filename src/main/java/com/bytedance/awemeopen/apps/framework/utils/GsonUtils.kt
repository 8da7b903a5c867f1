/*
 * Parses JSON into an instance of the given class using one shared Gson.
 */
package com.bytedance.awemeopen.apps.framework.utils

import com.google.gson.Gson

object GsonUtils {
  private val gson = Gson()

  @JvmStatic
  fun <T> fromJson(json: String?, clazz: Class<T>): T {
    return gson.fromJson(json, clazz)
  }
}
