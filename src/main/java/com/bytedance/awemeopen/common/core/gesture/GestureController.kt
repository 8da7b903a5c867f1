/*
 * Attaches gesture handling to an Activity for an item id, optionally with down and move handlers.
 * rebind swaps those handlers and, unlike attach, accepts null for either one.
 */
package com.bytedance.awemeopen.common.core.gesture

import android.app.Activity
import com.bytedance.awemeopen.common.core.LifecycleListener

interface GestureController : LifecycleListener {
    val name: String
    fun attach(activity: Activity, aid: String)
    fun attach(activity: Activity, aid: String, onDown: () -> Unit, onMove: (Float, Float) -> Unit)
    fun rebind(activity: Activity, aid: String, onDown: (() -> Unit)?, onMove: ((Float, Float) -> Unit)?)
    fun isEnabled(): Boolean
}
