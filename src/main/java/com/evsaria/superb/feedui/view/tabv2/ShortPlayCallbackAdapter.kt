/*
 * Passes short-play events on to cold-launch monitoring: a retry marks the feed start and progress
 * forwards its index as a preload request. All other events do nothing.
 */
package com.evsaria.superb.feedui.view.tabv2

import com.evsaria.android.coldlaunch.ColdLaunchMonitor
import com.evsaria.android.sp_module.shortplay.EventCallback

class ShortPlayCallbackAdapter(listId: String) : EventCallback {
    override fun onRetry() {
        ColdLaunchMonitor.markFeedStart()
    }

    override fun onProgress(index: Int) {
        ColdLaunchMonitor.setRequestPreload(index)
    }

    override fun onPlay() {

    }

    override fun onVisibilityChanged(visibility: Boolean) {

    }

    override fun onHide() {

    }

    override fun onFinish() {

    }
}
