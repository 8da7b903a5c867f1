/*
 * Forwards debug, info, warning and error messages to the matching ALog level, but only while the
 * enabled flag is true. isLogcatEnabled returns true without checking that flag. The annotation
 * registers the class as the AoLogService implementation at priority -9.
 */
package com.bytedance.awemeopen.infra.plugs.alog

import com.bytedance.awemeopen.infra.plugs.alog.holder.AoLogHolder
import com.bytedance.awemeopen.servicesapi.log.AoLogService
import com.bytedance.bdp.bdpbase.annotation.BdpServiceImpl
import com.ss.android.agilelogger.ALog

@BdpServiceImpl(services = [AoLogService::class], priority = -9, owner = "dev.owner",
    desc = "", title = "alog")
class AoLogServiceImpl : AoLogService {

    private val tag = "AoLogServiceImpl"

    /**
     * Each log method checks this flag. It starts true and nothing in this class sets it, so as
     * shown every call reaches ALog.
     */
    private var enabled = true

    private val holder = AoLogHolder()

    override fun logDebug(tag: String, messages: String) {
        if (enabled) {
            ALog.d(tag, messages)
        }
    }

    override fun logInfo(tag: String, messages: String) {
        if (enabled) {
            ALog.i(tag, messages)
        }
    }

    override fun logWarning(tag: String, messages: String) {
        if (enabled) {
            ALog.w(tag, messages)
        }
    }

    override fun logError(tag: String, messages: String) {
        if (enabled) {
            ALog.e(tag, messages)
        }
    }

    override fun isLogcatEnabled(): Boolean =
        true

}
