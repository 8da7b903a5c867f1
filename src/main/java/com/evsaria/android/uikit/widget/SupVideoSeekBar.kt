package com.evsaria.android.uikit.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.widget.SeekBar

/**
 * The video seek bar: a SeekBar whose drags are reported with the progress also as a fraction of
 * max, and whose thumb, once a drag ends, shrinks to the picture its scale listener draws.
 */
open class SupVideoSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.seekBarStyle) :
    SeekBar(context, attrs, defStyleAttr) {

    interface OnProgressChangedListener {
        fun onStartTrackingTouch(seekBar: SupVideoSeekBar?)

        fun onStopTrackingTouch(seekBar: SupVideoSeekBar?)

        fun onProgressChanged(seekBar: SupVideoSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean)
    }

    /** Draws the thumb at a point of its shrink animation (progress 0 = large, 1 = small). */
    interface SeekThumbScaleAnimListener {
        fun onAnimToSmallProgress(progress: Float): Bitmap?
    }

    private var progressListener: OnProgressChangedListener? = null
    private var scaleAnimListener: SeekThumbScaleAnimListener? = null

    init {
        super.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                val fraction = if (max > 0) progress.toFloat() / max else 0f
                progressListener?.onProgressChanged(this@SupVideoSeekBar, progress, fraction, fromUser)
            }

            override fun onStartTrackingTouch(bar: SeekBar) {
                progressListener?.onStartTrackingTouch(this@SupVideoSeekBar)
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                progressListener?.onStopTrackingTouch(this@SupVideoSeekBar)
                animToSmall()
            }
        })
    }

    fun setOnProgressChangedListener(listener: OnProgressChangedListener?) {
        progressListener = listener
    }

    fun setScaleAnimListener(listener: SeekThumbScaleAnimListener?) {
        scaleAnimListener = listener
    }

    /** The buffered part, in the same units as progress. */
    fun setSecondProgress(progress: Int) {
        secondaryProgress = progress
    }

    private fun animToSmall() {
        val bitmap = scaleAnimListener?.onAnimToSmallProgress(1f) ?: return
        thumb = BitmapDrawable(resources, bitmap)
    }
}
