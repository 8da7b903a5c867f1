/*
 * Forces a view's detach callbacks by calling View's non-public dispatchDetachedFromWindow through
 * reflection. The method and the mAttachInfo field are looked up lazily on first use. A failed
 * lookup or a thrown call sets the shared enabled flag to false, after which every call returns at
 * once. The call is made only while mAttachInfo is non-null.
 */
package com.bytedance.awemeopen.apps.framework.base.view.verticalviewPager

import android.util.Log
import android.view.View
import com.bytedance.awemeopen.apps.framework.utils.ReflectUtils
import java.lang.reflect.Field
import java.lang.reflect.Method

object ViewDetachHelper {
    private var enabled: Boolean = true

    @JvmStatic
    fun dispatchDetached(view: View) {
        instance.dispatchDetached(view)
    }

    /**
     * LazyThreadSafetyMode.NONE adds no locking, so the first lookup must not race across threads.
     */
    private val dispatchDetachMethodLazy = lazy(LazyThreadSafetyMode.NONE) {
        val method = ReflectUtils.getMethod(View::class.java, "dispatchDetachedFromWindow")
        if (method == null) {
            // The flag starts true and is only ever set to false, so this turns the helper off for
            // good.
            instance.isEnabled = false
            Log.i("TDViewHelper", "not support tmp dispatchDetachedFromWindow")
        }
        method
    }
    private val attachInfoFieldLazy = lazy(LazyThreadSafetyMode.NONE) {
        val field = ReflectUtils.getField(View::class.java, "mAttachInfo")
        if (field == null) {
            instance.isEnabled = false
            Log.i("TDViewHelper", "not support tmp mAttachInfo")
        }
        field
    }

    // Created after the lazies, which the dispatcher delegates to
    private val instance: DetachDispatcher = DetachDispatcher()

    private class DetachDispatcher {
        // Reads and writes the object-level flag, so all calls share one on/off state.
        var isEnabled: Boolean
            get() = enabled
            set(value) {
                enabled = value
            }

        private val dispatchDetachMethod: Method? by dispatchDetachMethodLazy
        private val attachInfoField: Field? by attachInfoFieldLazy

        fun dispatchDetached(view: View) {
            if (!isEnabled) return
            try {
                // Skips views whose attach info is null, including when the field lookup failed.
                if (attachInfoField?.get(view) == null) return
                dispatchDetachMethod?.invoke(view)
            } catch (e: Exception) {
                // Any reflection failure disables later calls instead of retrying.
                isEnabled = false
                Log.i("TDViewHelper", "not support tmp dispatchDetachedFromWindow")
            }
        }
    }
}
