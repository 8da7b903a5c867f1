/*
 * Wraps a fixed byte array as a request body whose length is the array size and whose writeTo
 * writes every byte in one call.
 */
package com.bytedance.awemeopen.infra.base.net.mime

import com.bytedance.awemeopen.servicesapi.network.RequestBody2

import java.io.OutputStream

internal open class ByteArrayRequestBody(
  contentType: String?,
  private val bytes: ByteArray,
  private val fileName: String?) : RequestBody2() {
  /**
   * With no explicit type, it falls back to application/unknown for a null or empty file name,
   * else to application/octet-stream.
   */
  private val contentType2 = contentType ?: run {
    if (fileName.isNullOrEmpty()) "application/unknown" else "application/octet-stream"
  }

  override fun getContentType(): String? = fileName

  override fun getContentEncoding(): String = contentType2

  override fun getContentLength(): Long {
    return bytes.size.toLong()
  }

  override fun writeTo(output: OutputStream) {
    output.write(bytes)
  }

  override fun toString() = "ByteArrayRequestBody(bytes=${bytes.size}, fileName=$fileName, " +
      "realContentType='$contentType2')"
}
