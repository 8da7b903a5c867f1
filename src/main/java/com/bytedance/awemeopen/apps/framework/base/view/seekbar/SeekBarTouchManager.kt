/*
 * Gives the touch handler access to one seek bar: its hit rectangle, its visibility, and a
 * touch-delegate flag stored on the seek bar itself, so every reader sees the same value.
 */
package com.bytedance.awemeopen.apps.framework.base.view.seekbar

import android.graphics.Rect
import android.view.View
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils

class SeekBarTouchManager(private val seekBar: CustomizedUISeekBar)  {
        var hitRect = Rect()
        var delegateRect = Rect()

        fun getView(): View = seekBar

        fun setHasTouchDelegate(value: Boolean) {
            seekBar.hasTouchDelegate =  value
        }

        fun hasTouchDelegate(): Boolean {
            return seekBar.hasTouchDelegate
        }

        fun isSeekBarShown(): Boolean {
            return ViewVisibilityUtils.isViewVisible(seekBar)
        }

}
