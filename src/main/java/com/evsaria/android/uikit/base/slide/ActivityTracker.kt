/*
 * Holds one Activity through a weak reference, so it can be fetched later without being kept
 * alive, and finds the Activity behind a Context by walking its wrapper chain. Each method first
 * passes its arguments to PatchProxy.proxy and returns that result instead when isSupported is
 * true.
 */
package com.evsaria.android.uikit.base.slide

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

import java.lang.ref.WeakReference

object ActivityTracker {
  @JvmField
  var changeQuickRedirect: ChangeQuickRedirect? = null
  private var activityRef: WeakReference<Activity>? = null
  fun setActivity(activity: Activity) {
    if (PatchProxy.proxy(arrayOf<Any?>(activity), this, changeQuickRedirect, false, 29564).isSupported) {
      return
    }
    activityRef = WeakReference(activity)
  }

  fun getActivity(): Activity? {
    val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 29565)
    if (result.isSupported) {
      return result.result as Activity?
    }
    return activityRef?.get()
  }

  fun findActivity(context: Context?): Activity? {
    val result = PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 29566)
    if (result.isSupported) {
      return result.result as Activity?
    }
    // Recurses through baseContext until it meets an Activity or a context that is not a wrapper;
    // a null context returns null.
    return context as? Activity ?: if (context is ContextWrapper) findActivity(
      context.baseContext
    ) else null
  }
}
