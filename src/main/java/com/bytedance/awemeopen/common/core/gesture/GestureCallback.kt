/*
 * Receives gesture move positions as x and y floats.
 */
package com.bytedance.awemeopen.common.core.gesture

interface GestureCallback {
    fun onMove(x: Float, y: Float)
}
