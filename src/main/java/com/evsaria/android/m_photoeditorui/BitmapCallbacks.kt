/*
 * Nested callback interface that delivers a bitmap together with a success flag.
 */
package com.evsaria.android.m_photoeditorui

import android.graphics.Bitmap

interface BitmapCallbacks {

    interface Callbacks {
        interface BitmapListener {
            fun onResult(bitmap: Bitmap, success: Boolean)
        }
    }
}
