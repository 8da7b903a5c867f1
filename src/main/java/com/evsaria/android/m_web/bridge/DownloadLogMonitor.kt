/*
 * Forwards the download library's monitor logs for bridge media downloads to the app's event log,
 * and holds the media type and APK mime constants the bridge uses.
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.socialbase.downloader.depend.IDownloadMonitorDepend
import com.evsaria.android.business_utils.applog.AppLogUtils
import org.json.JSONObject

class DownloadLogMonitor(private val mediaType: Int) : IDownloadMonitorDepend {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
        const val MEDIA_TYPE_IMAGE = 0
        const val MEDIA_TYPE_VIDEO = 1
        const val MEDIA_TYPE_APK = 2
        const val APK_MIME_TYPE = "application/vnd.android.package-archive"
    }

    override fun getEventPage(): String = "jsb_app_download"

    /**
     * Image downloads are logged as download_image; every other type, APK included, is logged as
     * download_video.
     */
    override fun monitorLogSend(jsonObject: JSONObject?) {
        if (PatchProxy.proxy(
                arrayOf(jsonObject), this, quickRedirect, false, 17899
            ).isSupported
        ) {
            return
        }
        AppLogUtils.sendEvent(
            if (mediaType == MEDIA_TYPE_IMAGE) "download_image" else "download_video",
            jsonObject
        )
    }
}
