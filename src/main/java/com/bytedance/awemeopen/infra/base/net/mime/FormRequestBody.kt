/*
 * Builds a form-urlencoded body in an in-memory buffer: putAll and add send every pair through
 * addEncoded, which appends name=value with UTF-8 URL encoding where asked. Length and writeTo
 * read the buffer as it stands, so all pairs must be added before the body is sent.
 */
package com.bytedance.awemeopen.infra.base.net.mime

import com.bytedance.awemeopen.servicesapi.network.RequestBody2

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.URLEncoder
import java.nio.charset.Charset

/**
 * a url-encoded form body built from string name/value pairs, not support file.
 */
internal open class FormRequestBody : RequestBody2() {
  private val buffer = ByteArrayOutputStream()

  fun putAll(map: Map<String, String>) {
    map.entries.forEach {
      add(it.key, it.value)
    }
  }

  fun add(name: String, value: String) {
    addEncoded(name, true, value, true)
  }

  fun addEncoded(name: String, nameDoEncode: Boolean, value: String, valueDoEncode: Boolean) {
    // '&' goes before every pair but the first; adding a=1 then b=2 gives a=1&b=2.
    if (buffer.size() > 0) {
      buffer.write('&'.code)
    }
    try {
      val name2 = when {
        nameDoEncode -> URLEncoder.encode(name, "UTF-8")
        else -> name
      }
      val value2 = when {
        valueDoEncode -> URLEncoder.encode(value, "UTF-8")
        else -> value
      }
      buffer.write(name2.toByteArray(Charset.forName("UTF-8")))
      buffer.write('='.code)
      buffer.write(value2.toByteArray(Charset.forName("UTF-8")))
    } catch (e: IOException) {
      throw RuntimeException(e)
    }
  }

  override fun getContentType(): String? = null

  override fun getContentEncoding(): String = "application/x-www-form-urlencoded; charset=UTF-8"

  override fun getContentLength(): Long {
    return buffer.size().toLong()
  }

  override fun writeTo(output: OutputStream) {
    output.write(buffer.toByteArray())
  }
}
