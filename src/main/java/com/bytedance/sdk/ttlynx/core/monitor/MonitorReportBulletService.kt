/*
 * Acts as Bullet's monitor report service. getMonitorConfig passes the host's bid and virtual aid
 * into a MonitorConfig, using empty strings when the init config, the monitor config or the value
 * is missing. report forwards each Bullet event name and extra to the event reporter unchanged.
 * The service's own bid is a fixed value.
 */
package com.bytedance.sdk.ttlynx.core.monitor

import com.bytedance.ies.bullet.service.base.IMonitorReportService
import com.bytedance.ies.bullet.service.base.MonitorConfig
import com.bytedance.ies.bullet.service.base.ReportInfo
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService
import com.bytedance.sdk.ttlynx.core.TtLynxServices

/**
 * Bullet 的 [IMonitorReportService] 实现，注册为 Bullet 的监控上报 service。
 *
 * - [getMonitorConfig]：向 Bullet 返回宿主监控配置中的 bid 与 virtual aid，缺失时为空串。
 * - [report]：把 Bullet 的上报事件转发到事件上报通道。
 * - [getBid]：Bullet 业务标识。
 */
internal class MonitorReportBulletService : BaseBulletService(), IMonitorReportService {

    override fun getMonitorConfig(): MonitorConfig {
        // initConfig() is read separately for each value, so each one falls back to an empty
        // string on its own.
        return MonitorConfig.a()
            .b(TtLynxServices.initConfig()?.hybridMonitorConfig()?.bid() ?: "")
            .c(TtLynxServices.initConfig()?.hybridMonitorConfig()?.virtualAid() ?: "")
            .a()
    }

    override fun report(info: ReportInfo) {
        TtLynxServices.eventReporter().onEventV3(info.getEventName(), info.getExtra())
    }

    /**
     * This fixed value is independent of the host bid returned in getMonitorConfig.
     */
    override fun getBid(): String = "ttlynx"
}
