package com.bytedance.awemeopen.export.api.callback

import android.graphics.drawable.Drawable

/**
 * Filled by the caller and passed to the story feed provider, which reads these fields.
 */
class DrawableHolder {
    var width: Int = 0
    var height: Int = 0
    var radius: Int = 0
    var background: Drawable? = null
    var padding: Int = 0
    var foreground: Drawable? = null
    var listener: IndexListener? = null
    var callback: CompletionListener? = null
    var enabled: Boolean = false
}
