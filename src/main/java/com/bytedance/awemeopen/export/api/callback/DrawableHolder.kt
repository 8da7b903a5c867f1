package com.bytedance.awemeopen.export.api.callback

import android.graphics.drawable.Drawable

/**
 * Every setter is private, so callers outside this class can read these fields but never assign
 * them.
 */
class DrawableHolder {
    var width: Int = 0
        private set
    var height: Int = 0
        private set
    var radius: Int = 0
        private set
    var background: Drawable? = null
        private set
    var padding: Int = 0
        private set
    var foreground: Drawable? = null
        private set
    var listener: IndexListener? = null
        private set
    var callback: CompletionListener? = null
        private set
    var enabled: Boolean = false
        private set
}
