/*
 * Renders a view into a new bitmap the size of the view and hands it to the callback
 * synchronously. API 25 and lower use ARGB_8888, and later versions use RGB_565, which has no
 * alpha. The view must already be laid out, because Bitmap.createBitmap rejects a zero width or
 * height.
 */
package com.evsaria.android.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object ViewSnapshot {
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null

    fun captureView(view: View, function: ((Bitmap) -> Unit)?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, function), this as Any, quickRedirect, false, 31060).isSupported) {
            return
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        // The number of extra draw passes depends on the OS version
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            // Together with the final draw below, this makes 8 passes on API 25 and lower, 4 on
            // API 26–27, and 2 on later versions.
            for (index in 1..7) {
                view.draw(canvas)
            }
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            for (index in 1..3) {
                view.draw(canvas)
            }
        } else {
            view.draw(canvas)
        }
        view.draw(canvas)
        // With a null callback, the bitmap is created and drawn but not handed to anyone.
        function?.invoke(bitmap)
    }
}
