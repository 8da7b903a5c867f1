package com.bytedance.awemeopen.servicesapi.network

import java.io.IOException
import java.io.InputStream

import org.json.JSONObject

/**
 * Web 响应 body
 */
open class ResponseBody2 constructor(open val contentType: String, open val contentLength: Long, private val real: InputStream) :
    InputStream() {
  private val TAG = "BdpResponseBody"

  private var finished = false
  private var closed = false
  private var readLength = 0L
  private var rawData: ByteArray? = null
  private var text: String? = null

  /**
   * Counts each byte returned; -1 marks the end of the stream and sets finished.
   */
  @Throws(IOException::class)
  override fun read(): Int {
    val byte = real.read()
    if (byte != -1) {
      readLength++
    } else {
      finished = true
    }
    return byte
  }

  @Throws(IOException::class)
  override fun close() {
    // The flag is set before real.close(), so it stays true even if close throws.
    closed = true
    real.close()
  }

  /**
   * Catches any Throwable and returns false when close failed.
   */
  open fun closeQuietly(): Boolean {
    return try {
      close()
      true
    } catch (t: Throwable) {
      logError(
        "close failed ${t.message}"
      )
      false
    }
  }

  open fun isClosed(): Boolean {
    return closed
  }

  // Reads the remaining stream once and caches the bytes; the stream is closed afterwards
  open fun getRawData(): ByteArray {
    // Cached bytes are returned even after the stream is closed.
    rawData?.let {
      return it
    }

    // A body closed before any read yields an empty array instead of throwing.
    if (isClosed()) {
      logError("getRawData fail: close $closed, finish $finished")
      return ByteArray(0)
    }
    try {
      // Reads through this wrapper, so readLength and finished stay updated.
      rawData = StreamUtils.readAllBytes(this)
    } catch (t: Throwable) {
      logError("getRawData fail: ${t.message} close $closed, finish $finished")
    } finally {
      // The stream is closed whether reading succeeded or not, so only one full read is possible.
      closeQuietly()
    }

    // A failed read caches an empty array, so later calls never retry.
    if (rawData == null) {
      rawData = ByteArray(0)
    }
    return rawData!!
  }

  open fun getString(): String {
    if (text != null) {
      return text!!
    }
    // Kotlin's String(ByteArray) decodes as UTF-8; the text is cached after the first call.
    text = String(getRawData())
    return text!!
  }

  /**
   * Returns null instead of throwing when the body is not a JSON object, including when it is
   * empty.
   */
  open fun toJsonObject(): JSONObject? {
    var obj: JSONObject?
    try {
      obj = JSONObject(getString())
    } catch (t: Throwable) {
      obj = null
    }
    return obj
  }

  open fun isFinished(): Boolean {
    return finished
  }

  override fun toString(): String {
    return "BdpResponseBody(contentType='$contentType', contentLength=$contentLength" +
        ", finished=$finished" +
        ", closed=$closed, readLength=$readLength)"
  }

  private fun logError(message: String) {
  }
}
