package com.evsaria.android.utils

import com.ss.android.socialbase.mediamanager.MediaConfig

/** The media manager's start configuration: how many rows of each type one load reads. */
object MediaInitProvider {
    private const val PAGE_SIZE = 500

    fun getMediaConfig(): MediaConfig = MediaConfig(PAGE_SIZE)
}
