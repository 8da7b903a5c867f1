package com.evsaria.android.uikit.animation

/** An animation running on a feed cell's view (kept under the cell's dismiss-animation tag). */
interface ICellAnimator {
    /** Stops the animation and puts the view back as it was before it started. */
    fun reset()
}
