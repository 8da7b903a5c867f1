package com.evsaria.superb.feedui.view

/**
 * What the short-drama prompt reports: closed, or continue to the drama (tapped, or automatically
 * when its countdown ends).
 */
interface NeedDramaCallback {
    fun onClose()

    fun onContinue(auto: Boolean)
}
