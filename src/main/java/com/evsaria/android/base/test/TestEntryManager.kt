package com.evsaria.android.base.test

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import java.lang.ref.WeakReference

/**
 * The debug entry (a view that opens the test pages) attached to a screen in test builds. The
 * main screen releases it when it is destroyed.
 */
object TestEntryManager {
    private var entryRef: WeakReference<View>? = null

    @JvmStatic
    fun attach(activity: Activity, entry: View) {
        release()
        (activity.window?.decorView as? ViewGroup)?.addView(entry)
        entryRef = WeakReference(entry)
    }

    @JvmStatic
    fun release() {
        val entry = entryRef?.get()
        (entry?.parent as? ViewGroup)?.removeView(entry)
        entryRef = null
    }
}
