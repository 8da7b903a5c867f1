// Stand-in for the in-house splash ad SDK's view helpers (top-level asAccessibilityNode / setImageAsync in com.ss.android.ad.splash.utils).
@file:JvmName("SplashViewExt")
package com.ss.android.ad.splash.utils

import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import com.ss.android.ad.splash.core.GlobalInfo

/** Makes the view one node for screen readers, read out as text. */
fun View.asAccessibilityNode(text: String?) {
    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
    contentDescription = text
}

/** Decodes the local image file off the main thread and shows it once decoded (nothing when it cannot be read). */
fun ImageView.setImageAsync(localPath: String) {
    GlobalInfo.getScheduleDispatcher().execute {
        val bitmap = BitmapFactory.decodeFile(localPath) ?: return@execute
        post { setImageBitmap(bitmap) }
    }
}
