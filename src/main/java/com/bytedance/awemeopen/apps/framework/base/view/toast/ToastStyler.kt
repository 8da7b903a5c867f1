/*
 * Contract for styling a toast from a drawable resource, where background, text color, message and
 * icon may each be null.
 */
package com.bytedance.awemeopen.apps.framework.base.view.toast

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes

interface ToastStyler {

    fun applyStyle(
        context: Context,
        @DrawableRes resId: Int,
        background: Drawable?,
        textColor: Int?,
        message: CharSequence?,
        icon: Drawable?)
}
