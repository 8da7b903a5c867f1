// Stand-in for the face verification SDK (com.ss.android.bytedcert): the face check is not rebuilt,
// so a requested check ends unverified (success false, error code ERROR_UNAVAILABLE).
package com.ss.android.bytedcert.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.bytedcert.callback.SDKCallBack;
import com.ss.android.bytedcert.config.ThemeConfig;
import com.ss.android.bytedcert.net.BDResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BytedCertManager {
    public static final int ERROR_UNAVAILABLE = -1000;
    private static final BytedCertManager INSTANCE = new BytedCertManager();

    private static final FaceLiveManager FACE_LIVE_MANAGER = new FaceLiveManager();
    /** 1 while a liveness step may still take frames, 0 once it has handed them on for verifying. */
    private static volatile int sdkRunningFlag = 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ThemeConfig themeConfig = new ThemeConfig();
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

    public ThemeConfig getThemeConfig() {
        return themeConfig;
    }

    public int getSDKRunningFlag() {
        return sdkRunningFlag;
    }

    public static void setSDKRunningFlag(int flag) {
        sdkRunningFlag = flag;
    }

    public static FaceLiveManager getFaceLiveManager() {
        return FACE_LIVE_MANAGER;
    }
}
