/*
 * Registers the compat event service, wired with the AppLog URL helper, as the AoEventService
 * implementation at priority -9.
 */
package com.bytedance.awemeopen.infra.plugs.applog

import com.bytedance.awemeopen.servicesapi.event.AoEventService
import com.bytedance.bdp.bdpbase.annotation.BdpServiceImpl

@BdpServiceImpl(services = [AoEventService::class], priority = -9, owner = "dev.owner",
    desc = "", title = "基于Applog的实现")
class AoAppLogEventServiceImpl : AoAppLogEventCompatServiceImpl(AppLogUrlCompatImpl())
