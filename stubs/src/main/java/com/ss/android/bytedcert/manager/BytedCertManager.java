// Stand-in for the face verification SDK (com.ss.android.bytedcert): the face check is not rebuilt,
// so a requested check ends unverified (success false, error code ERROR_UNAVAILABLE).
package com.ss.android.bytedcert.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.bytedcert.callback.SDKCallBack;
import com.ss.android.bytedcert.net.BDResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BytedCertManager {
    public static final int ERROR_UNAVAILABLE = -1000;
    private static final BytedCertManager INSTANCE = new BytedCertManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Map<String, String> certInfo = Collections.emptyMap();

    public static BytedCertManager getInstance() {
        return INSTANCE;
    }

    public void setCertInfo(Map<String, String> info) {
        certInfo = info == null ? Collections.emptyMap() : new HashMap<>(info);
    }

    public Map<String, String> getCertInfo() {
        return certInfo;
    }

    public void doFaceLive(Activity activity, String scene, String ticket, final SDKCallBack.FaceLiveCallback callback) {
        if (callback == null) {
            return;
        }
        final BDResponse response = new BDResponse(false, ERROR_UNAVAILABLE, "face verification is not available");
        mainHandler.post(() -> callback.onFaceLiveFinish(response));
    }
}
