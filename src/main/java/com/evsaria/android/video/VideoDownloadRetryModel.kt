package com.evsaria.android.video

import com.evsaria.android.base.model.VideoModel
import com.google.gson.annotations.SerializedName

/**
 * Answer of bds/video/info/ when the download URL was refused: fresh URLs for the plain video and
 * for the video with the god comment burnt in.
 */
class VideoDownloadRetryModel {
    @SerializedName("video_download")
    var videoDownload: VideoModel? = null

    @SerializedName("video_download_with_god")
    var videoModelWithGod: VideoModel? = null
}
