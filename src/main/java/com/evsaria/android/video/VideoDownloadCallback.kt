package com.evsaria.android.video

/**
 * Told when a video-save request was handed to the downloader (also when it stopped early).
 */
interface VideoDownloadCallback {
    fun onStartDownload() {
    }
}
