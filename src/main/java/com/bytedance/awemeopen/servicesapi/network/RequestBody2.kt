package com.bytedance.awemeopen.servicesapi.network

import java.io.IOException
import java.io.OutputStream

abstract class RequestBody2 {
  abstract fun getContentType(): String
  abstract fun getContentEncoding(): String
  /**
   * Both the length and the write may throw IOException.
   */
  @Throws(IOException::class)
  abstract fun getContentLength(): Long
  @Throws(IOException::class)
  abstract fun writeTo(output: OutputStream)
}
