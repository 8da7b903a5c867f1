/*
 * Bridge module contract that receives error callbacks carrying a numeric code and an optional
 * LynxError.
 */
package com.bytedance.sdk.bdlynx.base.bridge

import com.lynx.tasm.LynxError

interface ErrorModule : ContextProvider {
  fun onError(code: Int, error: LynxError?)

  companion object {
    private const val jsSource: String = "JS"
    private const val javaSource: String = "JAVA"
    private const val nativeSource: String = "Native"
  }
}
