// Stand-in for the Rifle hybrid-container SDK (initializer.depend.business.ILynxInnerViewTouchListener): touch listener of a Lynx page's inner view.
package com.bytedance.ies.android.rifle.initializer.depend.business

import android.view.MotionEvent

interface ILynxInnerViewTouchListener {
    fun onTouch(innerViewName: String, event: MotionEvent): Boolean = false
}
