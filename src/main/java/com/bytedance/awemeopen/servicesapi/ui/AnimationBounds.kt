package com.bytedance.awemeopen.servicesapi.ui

import android.graphics.Rect

/** A loaded animation (the host's composition), known to the SDK by its bounds. */
interface AnimationBounds {
    val bounds: Rect
}
