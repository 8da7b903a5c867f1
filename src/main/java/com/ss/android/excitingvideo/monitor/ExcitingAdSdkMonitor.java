/*
 * Holds one process-wide monitor client for a fixed SDK aid and forwards events to it.
 * initSDKMonitor registers the settings and report URLs under that aid, starts the monitor with a
 * header built from the params model, fetches the instance, fires a session-launch event through
 * any registered IAdEventListener, and only then sets mIsInit. monitorEvent does nothing until
 * mSDKMonitor has been set, so events sent before a successful init are dropped without notice. If
 * any step throws, mIsInit stays false and the next init call runs the whole sequence again.
 */
package com.ss.android.excitingvideo.monitor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.android.ad.rewarded.service.ServiceLocator;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;
import com.ss.android.excitingvideo.IAdEventListener;
import com.ss.android.excitingvideo.utils.RewardLogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExcitingAdSdkMonitor {

    /**
     * Registered together with CONFIG_URL_2 as a two-entry settings list for SDK_AID, in that
     * order.
     */
    private static final String CONFIG_URL_1 = "https://metrics.example/monitor/appmonitor/v2/settings";

    private static final String CONFIG_URL_2 = "https://metrics-settings.example/monitor/appmonitor/v2/settings";

    /**
     * The sole entry of the default report URL list.
     */
    private static final String DEFAULT_REPORT_URL = "https://metrics.example/monitor/collect/";

    // 这里sdk使用的是激励广告的AID
    private static final int SDK_AID = 4263;
    private static final String SDK_SESSION_LAUNCH = "sdk_session_launch";

    /**
     * Created eagerly when the class loads. With the private constructor, inst() is the only way
     * to reach it.
     */
    private static ExcitingAdSdkMonitor sInstance = new ExcitingAdSdkMonitor();

    private SDKMonitor mSDKMonitor;

    private boolean mIsInit;

    public static ExcitingAdSdkMonitor inst() {
        return sInstance;
    }

    private ExcitingAdSdkMonitor() {
    }

    public void initSDKMonitor(Context context, ExcitingMonitorParamsModel model) {
        if (mIsInit) {
            return;
        }
        List<String> configUrlList = new ArrayList<>();
        List<String> defaultUrlList = new ArrayList<>();
        configUrlList.add(CONFIG_URL_1);
        configUrlList.add(CONFIG_URL_2);
        defaultUrlList.add(DEFAULT_REPORT_URL);
        try {
            // All four SDKMonitorUtils calls use the same String.valueOf(SDK_AID) key, so the
            // URLs, the init and the getInstance lookup refer to one monitor.
            SDKMonitorUtils.setConfigUrl(String.valueOf(SDK_AID), configUrlList);
            SDKMonitorUtils.setDefaultReportUrl(String.valueOf(SDK_AID), defaultUrlList);
            // The extend-params callback returns null for both the common params and the session
            // id.
            SDKMonitorUtils.initMonitor(context, String.valueOf(SDK_AID), getHeader(model),
                    new SDKMonitor.IGetExtendParams() {
                        @Override
                        public Map<String, String> getCommonParams() {
                            return null;
                        }

                        @Override
                        public String getSessionId() {
                            return null;
                        }

                    });
            mSDKMonitor = SDKMonitorUtils.getInstance(String.valueOf(SDK_AID));
            logSdkSessionLaunch(context, model);
            mIsInit = true;
        } catch (Exception e) {
            RewardLogUtils.debug("initSDKMonitor Exception e: " + e);
        } catch (NoSuchMethodError e) {
            RewardLogUtils.debug("initSDKMonitor NoSuchMethodError e: " + e);
        }
    }

    /**
     * With null params the header is empty. Otherwise the six fixed fields go in first, then the
     * map entries. JSONObject.put replaces an existing name, so a map entry {"channel": "beta"}
     * overrides getChannel().
     */
    private JSONObject getHeader(ExcitingMonitorParamsModel params) {
        if (params == null) {
            return new JSONObject();
        }
        JSONObject header = new JSONObject();
        try {
            header.put("device_id", params.getDeviceId());
            header.put("host_aid", params.getHostAid());
            header.put("channel", params.getChannel());
            header.put("app_version", params.getAppVersion());
            header.put("update_version_code", params.getUpdateVersionCode());
            header.put("package_name", params.getPackageName());

            // 入参paramsDataMap中新的字段优先级大于原来的。
            if (params.getParamsDataMap() != null) {
                for (Map.Entry<String, Object> entry : params.getParamsDataMap().entrySet()) {
                    // Entries with a null or empty key or a null value are skipped, so the map
                    // cannot clear a fixed field.
                    if (entry == null || TextUtils.isEmpty(entry.getKey()) || entry.getValue() == null) {
                        continue;
                    }
                    header.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            RewardLogUtils.debug("getHeader() e: " + e);
            e.printStackTrace();
        }
        return header;
    }

    public void monitorEvent(String serviceName, JSONObject log_type,
            JSONObject metric, JSONObject extra) {
        // The field is read once into a local, so the null check and the call use the same
        // reference.
        SDKMonitor sdkMonitor = mSDKMonitor;
        if (sdkMonitor != null) {
            sdkMonitor.monitorEvent(serviceName, log_type, metric, extra);
        }
    }

    // sdk启动打点
    private void logSdkSessionLaunch(Context context, ExcitingMonitorParamsModel params) {
        // The event is sent only when a listener is registered. The JSON fields are assembled
        // before the send.
        if (ServiceLocator.get(IAdEventListener.class) != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sdk_aid", SDK_AID);
                jsonObject.put("sdk_version", "1.82.0.1-bugfix");
                jsonObject.put("os_version", Build.VERSION.RELEASE);
                if (params != null) {
                    jsonObject.put("app_version", params.getAppVersion());
                    jsonObject.put("update_version_code", params.getUpdateVersionCode());
                }
            } catch (JSONException e) {
                RewardLogUtils.debug("logSdkSessionLaunch() e: " + e);
            }
            ServiceLocator.get(IAdEventListener.class).onAdEventV3(context, SDK_SESSION_LAUNCH, jsonObject);
        }
    }

}
