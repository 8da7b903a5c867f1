package com.evsaria.android.video

import android.view.View

/**
 * A screen that can show the auto-play prompt: the view above which the prompt is placed.
 */
interface AutoPlayPopupHost {
    fun getAutoPlayPopupBottomView(): View?
}
