/*
 * Base contract for bridge modules that can supply an Android Context, which may be null.
 */
package com.bytedance.sdk.bdlynx.base.bridge

import android.content.Context

interface ContextProvider {
  fun getContext(): Context?
}
