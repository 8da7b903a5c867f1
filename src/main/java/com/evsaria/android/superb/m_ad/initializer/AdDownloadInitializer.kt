package com.evsaria.android.superb.m_ad.initializer

import android.content.Context
import com.ss.android.downloadlib.TTDownloader

/**
 * Sets up the ad downloader (the download SDK's TTDownloader) that the ad download buttons,
 * dialogs and the game-center bridge bind to.
 */
object AdDownloadInitializer {

    object AdDownloadConfig {
        @Volatile
        var isInited = false
            private set

        fun init(context: Context) {
            if (isInited) {
                return
            }
            TTDownloader.inst(context.applicationContext ?: context)
            isInited = true
        }
    }
}
