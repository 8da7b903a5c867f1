// Stand-in for the drama SDK's (com.bytedance.sdk.djx.core.api.switches) feature switch API: the switch is the
// "feature_on" value of the SDK's settings (SdkConfig), answered on the main thread.
package com.bytedance.sdk.djx.core.api.switches;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.djx.core.config.SdkConfig;
import com.bytedance.sdk.djx.net.callback.ResponseCallback;

public final class SwitchApi {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private SwitchApi() {
    }

    public static void fetchSwitch(ResponseCallback<Boolean> callback) {
        if (callback == null) {
            return;
        }
        boolean on = SdkConfig.getInstance().isFeatureOn();
        MAIN.post(() -> callback.onSuccess(on));
    }
}
