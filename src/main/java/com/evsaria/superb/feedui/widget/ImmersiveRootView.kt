package com.evsaria.superb.feedui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.evsaria.superb.feedui.util.ImmersiveGuideManager

/** The immersive feed page's root: it hosts the swipe-up guide that ImmersiveGuideManager shows over the list. */
class ImmersiveRootView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** Shows the guide (after its delay) when it should; true while one is pending or showing. */
    fun tryShowGuide(): Boolean = ImmersiveGuideManager.tryShowGuide(this, 0)

    fun hideGuide(detectTouch: Boolean = false) {
        ImmersiveGuideManager.dismissGuide(detectTouch)
    }
}
