package com.bytedance.awemeopen.domain.feed.preload.framework

import com.bytedance.awemeopen.infra.base.log.AoLog

/** The preload framework's log, under one tag. */
object PreloadLog {
    private const val TAG = "AosPreload"

    @JvmStatic
    fun log(message: String) {
        AoLog.info(TAG, message)
    }
}
