/*
 * Hands out a player's View, reports progress through an Int callback, and can release it.
 */
package com.bytedance.awemeopen.servicesapi.callback

import android.view.View

interface PlayerViewProvider {
    fun getView(): View
    fun release()
    fun setProgressListener(listener: IntCallback<Int>)
}
