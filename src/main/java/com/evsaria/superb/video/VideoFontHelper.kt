package com.evsaria.superb.video

import android.widget.TextView

/** Fonts of the video controls. */
object VideoFontHelper {
    /** Digits of equal width, so a running time does not jitter as it counts. */
    fun applyNumberFont(view: TextView?) {
        view ?: return
        view.fontFeatureSettings = "tnum"
    }
}
