// Stand-in for the Pangle/CSJ ad SDK entry (com.bykv.vk.openvk.TTVfSdk): no ad network; init keeps the
// config, start reports success, and the managers it hands out serve plain placeholder ads.
package com.bykv.vk.openvk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTVfSdk {
    private static volatile TTVfConfig sConfig;
    private static volatile boolean sInitSuccess;
    private static final TTVfManager sManager = new TTVfManager();
    private static final com.bykv.vk.openvk.mediation.MediationManager sMediationManager =
            new com.bykv.vk.openvk.mediation.MediationManager();

    private TTVfSdk() {
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTVfConfig config) {
        sConfig = config;
    }

    /** Reports success on the main thread once init gave a config, else fails with code 4000. */
    public static void start(final InitCallback callback) {
        final boolean ok = sConfig != null;
        sInitSuccess = ok;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                callback.success();
            } else {
                callback.fail(4000, "init was not called before start");
            }
        });
    }

    public static boolean isInitSuccess() {
        return sInitSuccess;
    }

    public static TTVfConfig getConfig() {
        return sConfig;
    }

    public static TTVfManager getVfManager() {
        return sManager;
    }

    public static com.bykv.vk.openvk.mediation.MediationManager getMediationManager() {
        return sMediationManager;
    }
}
