// Stand-in for the exciting-video SDK's app download info model (com.ss.android.excitingvideo.model.AppDownloadInfo).
package com.ss.android.excitingvideo.model

import com.google.gson.annotations.SerializedName

/** The app a download ad offers, as the ad's download component sends it. */
data class AppDownloadInfo(
    @SerializedName("app_name")
    val appName: String? = null,
    @SerializedName("package_name")
    val packageName: String? = null,
    @SerializedName("download_url")
    val downloadUrl: String? = null
)
