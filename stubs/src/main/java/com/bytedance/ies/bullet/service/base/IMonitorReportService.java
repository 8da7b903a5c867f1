// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the service type IMonitorReportService, looked
// up by class in the ServiceCenter: the monitor settings of a bid and where its monitor events go.
package com.bytedance.ies.bullet.service.base;

import com.bytedance.ies.bullet.service.base.api.IBulletService;

public interface IMonitorReportService extends IBulletService {
    default MonitorConfig getMonitorConfig() {
        return MonitorConfig.a().build();
    }

    default void report(ReportInfo info) {
    }
}
