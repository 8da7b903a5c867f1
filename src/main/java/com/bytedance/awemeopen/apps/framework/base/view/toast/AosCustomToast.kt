package com.bytedance.awemeopen.apps.framework.base.view.toast

import android.content.Context
import android.view.Gravity
import android.widget.Toast

/**
 * A toast with a chosen duration and position: builder(context, text, style) then setDuration (ms;
 * 2000 or less shows a short toast, more a long one), setGravity (1: centred, else the default
 * bottom) and show().
 */
class AosCustomToast private constructor(
    private val context: Context?,
    private val text: CharSequence?,
    private val style: Int
) {
    private var durationMs = 2000
    private var gravity = 0

    fun setDuration(durationMs: Int): AosCustomToast = apply { this.durationMs = durationMs }

    fun setGravity(gravity: Int): AosCustomToast = apply { this.gravity = gravity }

    fun show() {
        val ctx = context ?: return
        if (text.isNullOrEmpty()) return
        val toast = Toast.makeText(ctx, text, if (durationMs > 2000) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
        if (gravity == 1) toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    companion object {
        @JvmStatic
        fun builder(context: Context?, text: CharSequence?, style: Int): AosCustomToast = AosCustomToast(context, text, style)
    }
}
