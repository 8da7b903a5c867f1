// Stand-in for the socialbase downloader SDK's monitor hook: gets a task's end report as JSON.
package com.ss.android.socialbase.downloader.depend;

import org.json.JSONObject;

public interface IDownloadMonitorDepend {
    void monitorLogSend(JSONObject jsonObject);

    String getEventPage();
}
