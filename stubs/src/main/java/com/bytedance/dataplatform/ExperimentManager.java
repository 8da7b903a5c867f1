// Stand-in for the A/B experiment SDK (com.bytedance.dataplatform): keeps what init gets; the
// experiment config comes from the host's net service (one GET of the config url) and each read
// falls back to the host settings; a hit with a vid is exposed through the exposure service.
package com.bytedance.dataplatform;

import android.content.Context;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.Collections;

public final class ExperimentManager {
    private static volatile String configUrl;
    private static volatile ISettings settings;
    private static volatile ISerializationService serialization;
    private static volatile IExposureService exposure;
    private static volatile INetService net;
    private static volatile e debugCallback;
    private static volatile JSONObject experiments = new JSONObject();

    private ExperimentManager() {
    }

    public static void init(Context context, String url, boolean isMainProcess, ISettings s,
                            ISerializationService serializer, IExposureService exposureService, INetService netService) {
        configUrl = url;
        settings = s;
        serialization = serializer;
        exposure = exposureService;
        net = netService;
    }

    public static void setDebugInfoCallback(e callback) {
        debugCallback = callback;
    }

    /** Fetches the experiment config (a JSON object: key -> {"vid", "val"}) through the host. */
    public static boolean refresh() {
        INetService n = net;
        if (n == null || configUrl == null) {
            return false;
        }
        try {
            String body = n.request(configUrl);
            if (body == null) {
                return false;
            }
            JSONObject json = new JSONObject(body);
            JSONObject data = json.optJSONObject("data");
            experiments = data != null ? data : json;
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getExperimentValue(String key, Type type, T defaultValue, boolean expose) {
        JSONObject hit = experiments.optJSONObject(key);
        T value = null;
        String vid = null;
        if (hit != null && hit.has("val")) {
            vid = hit.optString("vid", null);
            Object raw = hit.opt("val");
            ISerializationService s = serialization;
            value = s != null ? (T) s.parseObject(String.valueOf(raw), type) : (T) raw;
        } else if (settings != null) {
            value = settings.getValue(key, type, defaultValue);
        }
        if (value == null) {
            value = defaultValue;
        }
        if (expose && vid != null && exposure != null) {
            exposure.expose(vid);
        }
        if (debugCallback != null) {
            debugCallback.a(key, defaultValue, hit != null ? hit.toString() : null, vid, Collections.emptyList());
        }
        return value;
    }
}
