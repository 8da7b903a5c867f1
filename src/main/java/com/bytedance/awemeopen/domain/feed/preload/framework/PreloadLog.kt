@file:JvmName("PreloadLog")

package com.bytedance.awemeopen.domain.feed.preload.framework

import com.bytedance.awemeopen.infra.base.log.AoLog

/**
 * All preload framework logging goes through the one "AosPreload" tag at info level.
 */
fun log(parameters: String) {
    AoLog.info("AosPreload", parameters)
}
