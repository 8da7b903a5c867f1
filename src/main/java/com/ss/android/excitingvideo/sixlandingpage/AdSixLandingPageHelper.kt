package com.ss.android.excitingvideo.sixlandingpage

import android.app.Activity
import com.ss.android.excitingvideo.IDownloadStatus
import com.ss.android.excitingvideo.model.VideoCacheModel

/**
 * The landing page under the reward video: shown only when the host can make one; while it shows,
 * the status bar stays visible.
 */
object AdSixLandingPageHelper {
    @Volatile
    private var showStatusBar = false
    /** The download status of the ad's app, relayed to the landing page shown after the video. */
    @Volatile
    var downloadStatus: IDownloadStatus? = null
        private set

    @JvmStatic
    fun isShowStatusBar(): Boolean = showStatusBar

    @JvmStatic
    fun canShowSixLandingPage(cacheModel: VideoCacheModel?): Boolean = cacheModel?.sixLandingPageWrapper != null

    @JvmStatic
    fun initSixLandingPageParams(activity: Activity?, cacheModel: VideoCacheModel?) {
        showStatusBar = activity != null && canShowSixLandingPage(cacheModel)
    }

    @JvmStatic
    fun setDynamicAdDownloadStatus(status: IDownloadStatus?, cacheModel: VideoCacheModel?) {
        if (canShowSixLandingPage(cacheModel)) {
            downloadStatus = status
        }
    }
}
