// Stand-in for the drama SDK's (com.bytedance.sdk.djx) DjxSdk: starts the SDK once with the host's
// config asset and reports the result to the init callback (set before or after the result).
package com.bytedance.sdk.djx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.djx.core.DjxSdkInitializer;
import com.bytedance.sdk.djx.init.SdkInitializer;

public final class DjxSdk {
    /** Result of init. */
    public interface InitCallback {
        void onInitComplete(boolean success, String message);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final SdkInitializer INITIALIZER = new DjxSdkInitializer();
    private static InitCallback callback;
    private static Boolean result;
    private static String resultMessage;

    private DjxSdk() {
    }

    /** Starts init: reads the config asset and gets an access token. */
    public static synchronized void init(Context context, String configAsset, DJXSdkConfig config) {
        result = null;
        resultMessage = null;
        INITIALIZER.initialize(context, configAsset, config, (success, message) -> MAIN.post(() -> finish(success, message)));
    }

    private static void finish(boolean success, String message) {
        InitCallback cb;
        synchronized (DjxSdk.class) {
            result = success;
            resultMessage = message;
            cb = callback;
        }
        if (cb != null) {
            cb.onInitComplete(success, message);
        }
    }

    /** Sets the init callback; a result that came before it is given to it at once. */
    public static void setInitCallback(InitCallback initCallback) {
        Boolean done;
        String message;
        synchronized (DjxSdk.class) {
            callback = initCallback;
            done = result;
            message = resultMessage;
        }
        if (done != null && initCallback != null) {
            initCallback.onInitComplete(done, message);
        }
    }

    public static synchronized boolean isInitSuccess() {
        return Boolean.TRUE.equals(result);
    }

    public static ObjectFactory factory() {
        return INITIALIZER.factory();
    }
}
