/*
 * Declares a registry of seek-bar touch listeners, each told when tracking starts, when progress
 * changes and when tracking stops.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.seekbar

import android.widget.SeekBar

interface ListenerHost {
    fun addListener(listener: SeekBarTouchListener)
    fun removeListener(listener: SeekBarTouchListener)
    interface SeekBarTouchListener{
        fun onTrackingStopped(seekBar: SeekBar, fromUser: Boolean)
        fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean)
        fun onStartTrackingTouch(seekBar: SeekBar)
    }
}
