// Stand-in for the splash SDK's view extensions (com.ss.android.ad.splash.brick.ext): text size in dip.
package com.ss.android.ad.splash.brick.ext

import android.util.TypedValue
import android.widget.TextView

fun TextView.setTextSizeDip(size: Float) {
    setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
}
