/*
 * Shared delayed runnable that dismisses the guide, logging the close as automatic.
 */
package com.evsaria.superb.feedui.util

internal class GuideDismissTask private constructor() : Runnable {

    companion object {
        val instance = GuideDismissTask()
    }

    override fun run() {
        ImmersiveGuideManager.dismissGuide(false, true)
    }
}
