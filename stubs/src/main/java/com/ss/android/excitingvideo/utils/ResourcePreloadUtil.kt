// Stand-in for the exciting-video SDK's landing resource preloader (com.ss.android.excitingvideo.utils.ResourcePreloadUtil).
// Mini apps and native landing sites are not rebuilt here: the ads whose landing was asked for
// are noted, nothing is fetched.
package com.ss.android.excitingvideo.utils

import com.ss.android.excitingvideo.model.VideoAd
import java.util.Collections

object ResourcePreloadUtil {
    private val requested: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

    @JvmStatic
    fun preloadMicroApp(videoAd: VideoAd?) {
        val url = videoAd?.microAppUrl
        if (!url.isNullOrEmpty()) note("micro_app", url)
    }

    @JvmStatic
    fun preloadNativeSite(videoAd: VideoAd?) {
        val siteId = videoAd?.siteId
        if (!siteId.isNullOrEmpty()) note("native_site", siteId)
    }

    private fun note(kind: String, target: String) {
        if (requested.add("$kind:$target")) {
            RewardLogUtils.aLogInfo("ResourcePreloadUtil preload $kind $target")
        }
    }
}
