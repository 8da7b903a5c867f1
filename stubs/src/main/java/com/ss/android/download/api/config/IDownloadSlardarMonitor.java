// Stand-in for the ad download SDK's monitor hook (com.ss.android.download.api.config.IDownloadSlardarMonitor).
package com.ss.android.download.api.config;

import org.json.JSONObject;

/** Where the download SDK reports its monitor events. */
public interface IDownloadSlardarMonitor {
    void ttMonitorEvent(String serviceName, JSONObject logExtra, JSONObject metric, JSONObject category);
}
