/*
 * Shared runnable posted one second after tryShowGuide; it adds the guide view, then schedules its
 * automatic dismissal.
 */
package com.evsaria.superb.feedui.util

internal class GuideShowTask private constructor() : Runnable {

    companion object {
        val instance = GuideShowTask()
    }

    override fun run() {
        ImmersiveGuideManager.showGuide()
        ImmersiveGuideManager.showAndScheduleDismiss()
    }
}
