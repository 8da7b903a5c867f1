/*
 * Video layer that also receives item visibility and autoplay callbacks, and adds explicit onPlay
 * and onPause hooks.
 */
package com.evsaria.android.superb.i_ad.interfaces

import com.evsaria.android.supvideoview.control.Layer
import com.evsaria.android.uikit.base.IItemVisibilityListener
import com.evsaria.superb.i_feedui_common.interfaces.IAutoPlay

interface AdVideoItemController : Layer, IItemVisibilityListener, IAutoPlay {
    fun onPlay()

    fun onPause()
}
