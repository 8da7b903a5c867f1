// Stand-in for the plugin update SDK's (saveu) configuration: the host's monitor listeners for
// plugin download reports (none: the host sets none).
package com.ss.android.saveu;

import android.content.Context;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;

public final class TTModuleConfigure {
    private static volatile TTModuleConfigure sInstance;

    public interface MonitorListener {
        void onDownloadPlugin(String packageName, int versionCode, int status, int process, String message);

        void onEvent(Context context, String label, String event, long value, long extValue, JSONObject extra);
    }

    public interface PluginDownloadMonitorListener {
        void onPluginStatusLogSend(DownloadInfo info, BaseException exception, int monitorScene);
    }

    private TTModuleConfigure() {
    }

    public static TTModuleConfigure getInstance(Context context) {
        if (sInstance == null) {
            synchronized (TTModuleConfigure.class) {
                if (sInstance == null) {
                    sInstance = new TTModuleConfigure();
                }
            }
        }
        return sInstance;
    }

    public MonitorListener getMonitorListener() {
        return null;
    }

    public PluginDownloadMonitorListener getPluginDownloadMonitorListener() {
        return null;
    }
}
