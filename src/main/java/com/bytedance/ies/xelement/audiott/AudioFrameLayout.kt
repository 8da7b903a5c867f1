/*
 * A plain FrameLayout subclass that adds no behavior.
 */
package com.bytedance.ies.xelement.audiott

import android.content.Context
import android.widget.FrameLayout

class AudioFrameLayout(context: Context): FrameLayout(context) {
}
