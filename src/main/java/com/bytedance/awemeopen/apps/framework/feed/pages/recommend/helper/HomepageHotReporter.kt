/*
 * Sends the homepage_hot category report through AnalyticsService only the first time
 * reportHomepageHotOnce is called on an instance, because the flag is set before reporting.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper

import com.bytedance.awemeopen.locator.ServiceLocator
import com.bytedance.awemeopen.common.core.analytics.AnalyticsService

class HomepageHotReporter {
    private var reportedOnce = false

    fun reportHomepageHotOnce() {
        if (!reportedOnce) {
            reportedOnce = true
            reportHomepageHot()
        }
    }

    private fun reportHomepageHot() {
        ServiceLocator.getService(AnalyticsService::class.java).reportCategory("homepage_hot")
    }
}
