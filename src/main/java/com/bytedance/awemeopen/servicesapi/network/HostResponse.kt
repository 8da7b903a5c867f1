/*
 * Carries a response's status code, message, url, headers, optional body and any throwable.
 */
package com.bytedance.awemeopen.servicesapi.network

open class HostResponse constructor(val code: Int, val message: String, val url: String, val headers: Headers, val body: ResponseBody2?, val throwable: Throwable?) {

  /**
   * True for codes 200 through 299 inclusive; 304 or 0 give false.
   */
  val isSuccessful: Boolean
    get() = 200 <= code && 299 >= code

  override fun toString(): String {
    return "BdpHostResponse(code=$code, message='$message', headers=$headers," +
        "body=$body, throwable=$throwable)"
  }
}
