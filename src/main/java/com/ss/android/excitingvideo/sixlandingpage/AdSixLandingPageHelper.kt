package com.ss.android.excitingvideo.sixlandingpage

import android.app.Activity
import com.ss.android.excitingvideo.model.VideoCacheModel

/**
 * The landing page under the reward video: shown only when the host can make one; while it shows,
 * the status bar stays visible.
 */
object AdSixLandingPageHelper {
    @Volatile
    private var showStatusBar = false
    private var downloadStatus = 0

    @JvmStatic
    fun isShowStatusBar(): Boolean = showStatusBar

    @JvmStatic
    fun canShowSixLandingPage(cacheModel: VideoCacheModel?): Boolean = cacheModel?.sixLandingPageWrapper != null

    @JvmStatic
    fun initSixLandingPageParams(activity: Activity?, cacheModel: VideoCacheModel?) {
        showStatusBar = activity != null && canShowSixLandingPage(cacheModel)
    }

    @JvmStatic
    fun setDynamicAdDownloadStatus(status: Int, cacheModel: VideoCacheModel?) {
        if (canShowSixLandingPage(cacheModel)) {
            downloadStatus = status
        }
    }
}
