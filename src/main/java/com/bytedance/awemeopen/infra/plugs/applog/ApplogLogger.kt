package com.bytedance.awemeopen.infra.plugs.applog

import com.bytedance.awemeopen.infra.base.log.AoLog

/** The AppLog plug's own log lines, written through the SDK's log. */
object ApplogLogger {
    fun log(tag: String, msg: String) {
        AoLog.info(tag, msg)
    }
}
