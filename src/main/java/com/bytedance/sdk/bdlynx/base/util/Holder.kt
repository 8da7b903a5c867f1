/*
 * Generic class that declares only an empty companion object.
 */
package com.bytedance.sdk.bdlynx.base.util

class Holder<T> {
  companion object {
  }
}
