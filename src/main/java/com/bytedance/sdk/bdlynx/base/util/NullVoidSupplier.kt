/*
 * Private function object that returns null as Void? each time it is invoked.
 */
package com.bytedance.sdk.bdlynx.base.util

private object NullVoidSupplier : () -> Void? {
  override fun invoke(): Void? {
    return null;
  }
}
