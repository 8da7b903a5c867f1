package com.bytedance.awemeopen.apps.framework.base.view.toast

import android.content.Context
import android.widget.Toast

/**
 * The SDK's toast: a plain Android toast of the given text. Error toasts show the same way.
 * A null context or text gives a toast that shows nothing.
 */
class AosToast private constructor(private val context: Context?, private val text: CharSequence?, private val duration: Int) {

    fun show() {
        val ctx = context ?: return
        if (text.isNullOrEmpty()) return
        Toast.makeText(ctx.applicationContext ?: ctx, text, if (duration == Toast.LENGTH_LONG) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun makeText(context: Context?, text: CharSequence?, duration: Int = Toast.LENGTH_SHORT): AosToast =
            AosToast(context, text, duration)

        @JvmStatic
        @JvmOverloads
        fun makeText(context: Context?, resId: Int, duration: Int = Toast.LENGTH_SHORT): AosToast =
            AosToast(context, context?.getString(resId), duration)

        @JvmStatic
        fun make(context: Context?, resId: Int, duration: Int): AosToast = makeText(context, resId, duration)

        @JvmStatic
        fun makeError(context: Context?, resId: Int, duration: Int): AosToast = makeText(context, resId, duration)

        @JvmStatic
        fun makeErrorText(context: Context?, resId: Int, duration: Int): AosToast = makeText(context, resId, duration)
    }
}
