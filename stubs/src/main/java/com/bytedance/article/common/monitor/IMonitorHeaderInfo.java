// Stand-in for the monitor SDK's header-info provider (com.bytedance.article.common.monitor.IMonitorHeaderInfo).
package com.bytedance.article.common.monitor;

/** The host's version numbers that MonitorHeaderInfoUtil puts into the monitor header. */
public interface IMonitorHeaderInfo {
    String getVersionName();

    int getVersionCode();

    int getUpdateVersionCode();

    int getManifestVersionCode();
}
