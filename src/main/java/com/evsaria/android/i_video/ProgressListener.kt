/*
 * Receives current and total values through two separate callbacks.
 */
package com.evsaria.android.i_video

interface ProgressListener {
    fun onProgress(current: Long, total: Long)
    fun onDuration(current: Long, total: Long)
}
