/*
 * Sends download monitoring events to an SDK monitor keyed by the fixed TTDOWNLOADERID, and sets
 * that monitor up lazily on the first event. Callers share one object from getInstance.
 * ttMonitorEvent checks the static ttInitialized flag, runs init under the class lock if needed,
 * then forwards the event. init builds common device and app fields from GlobalInfo, registers the
 * config and report URLs, and initializes the monitor. The flag is set only when all of that
 * completes.
 */
package com.ss.android.downloadlib.utils;

import android.text.TextUtils;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;
import com.ss.android.download.api.config.IDownloadSlardarMonitor;
import com.ss.android.downloadad.api.constant.AdBaseConstants;
import com.ss.android.downloadlib.addownload.GlobalInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TTSlardarMonitor implements IDownloadSlardarMonitor {

    private static final String TTDOWNLOADERID = "6103";

    /**
     * Static and volatile so every caller sees the result of init; it stays false after a failed
     * init, so the next event tries again.
     */
    private static volatile boolean ttInitialized = false;
    private static volatile TTSlardarMonitor instance;

    private TTSlardarMonitor() {
    }

    /**
     * Double-checked locking: because the field is volatile, the unlocked first check can skip the
     * lock once the object exists.
     */
    public static TTSlardarMonitor getInstance() {
        if (instance == null) {
            synchronized (TTSlardarMonitor.class) {
                if (instance == null) {
                    instance = new TTSlardarMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Throws IllegalArgumentException before touching the monitor when the context or appId is
     * missing; ttMonitorEvent catches it, so that event is dropped and the flag stays false.
     */
    private void init() {
        if (GlobalInfo.getContext() == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (GlobalInfo.getAppInfo() == null || TextUtils.isEmpty(GlobalInfo.getAppInfo().appId)) {
            throw new IllegalArgumentException("aid is invalid or not exist");
        }

        JSONObject common = new JSONObject();
        String deviceId = "";
        if (GlobalInfo.getUserInfoListener() != null) {
            deviceId = GlobalInfo.getUserInfoListener().getDeviceId();
        }
        String appId = "";
        String appVersion = "";
        String versionCode = "";
        if (GlobalInfo.getAppInfo() != null) {
            appId = GlobalInfo.getAppInfo().appId;
            appVersion = GlobalInfo.getAppInfo().appVersion;
            versionCode = GlobalInfo.getAppInfo().versionCode;
        }
        String versionName = "3.7.8";
        try {
            common.putOpt("device_id", deviceId);
            common.putOpt("host_aid", appId);
            common.putOpt("sdk_version", versionName);
            common.putOpt("appVersion", appVersion);
            common.putOpt("update_version_code", versionCode);
            SDKMonitorUtils.setConfigUrl(TTDOWNLOADERID, AdBaseConstants.SlardarMonitorUrls.SLARDAR_DEFAULT_CONFIG_URLS);
            SDKMonitorUtils.setDefaultReportUrl(TTDOWNLOADERID, AdBaseConstants.SlardarMonitorUrls.SLARDAR_DEFAULT_REPORT_URLS);
            // Both extension callbacks return null, for the extra common params and for the
            // session id alike; only the common JSON carries shared fields.
            SDKMonitorUtils.initMonitor(GlobalInfo.getContext(), TTDOWNLOADERID, common, new SDKMonitor.IGetExtendParams() {
                @Override
                public Map<String, String> getCommonParams() {
                    return null;
                }

                @Override
                public String getSessionId() {
                    return null;
                }
            });
            ttInitialized = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ttMonitorEvent(String serviceName, JSONObject logExtra, JSONObject metric, JSONObject category) {
        try {
            if (!ttInitialized) {
                synchronized (TTSlardarMonitor.class) {
                    // Checked again inside the lock so that two threads racing on the first event
                    // run init only once.
                    if (!ttInitialized) {
                        init();
                    }
                }
            }
            SDKMonitorUtils.getInstance(TTDOWNLOADERID).monitorEvent(serviceName, logExtra, metric, category);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
