// Stand-in for the exciting-video SDK's feedback parameter cache (com.ss.android.excitingvideo.event.FeedbackEventParamsCache).
package com.ss.android.excitingvideo.event

/** The feedback parameters of the reward page on show, for the feedback events sent while it is open. */
object FeedbackEventParamsCache {
    @Volatile
    var feedbackChangedTimes: Int = 0
        private set

    @Volatile
    var enableFeedbackChange: Boolean = false
        private set

    fun setParams(feedbackChangedTimes: Int, enableFeedbackChange: Boolean) {
        this.feedbackChangedTimes = feedbackChangedTimes
        this.enableFeedbackChange = enableFeedbackChange
    }

    fun clearParams() {
        feedbackChangedTimes = 0
        enableFeedbackChange = false
    }
}
