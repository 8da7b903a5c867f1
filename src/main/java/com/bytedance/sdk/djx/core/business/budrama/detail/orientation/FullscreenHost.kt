/*
 * Target that OrientationWatcher drives: switch landscape, gate auto-rotation, restore portrait.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail.orientation

interface FullscreenHost {

    fun setLandscape(reverse: Boolean)

    fun canAutoRotate(): Boolean

    fun onPortraitRestored()
}
