// Stand-in for the captcha SDK (com.bytedance.bdturing). The captcha is not rebuilt: a verify request is reported
// passed (result 0) on the main thread, and the shown/passed events go to the app's log callback.
package com.bytedance.bdturing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.bdturing.verify.request.RiskInfoRequest;

import org.json.JSONObject;

public final class BdTuring {
    private static final BdTuring INSTANCE = new BdTuring();
    private volatile BdTuringConfig config;

    private BdTuring() {
    }

    public static BdTuring getInstance() {
        return INSTANCE;
    }

    public BdTuringConfig getConfig() {
        return config;
    }

    public BdTuring init(BdTuringConfig configuration) {
        config = configuration;
        return this;
    }

    public void showVerifyDialog(Activity activity, RiskInfoRequest request, BdTuringCallback callback) {
        BdTuringConfig c = config;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (c != null && c.eventCallback != null) {
                JSONObject params = new JSONObject();
                try {
                    params.put("decision", request == null ? "" : request.decisionConf);
                    params.put("result", 0);
                } catch (Exception ignored) {
                    // plain values
                }
                c.eventCallback.a("turing_verify_result", params);
            }
            if (callback != null) {
                callback.onSuccess(0, null);
            }
        });
    }
}
