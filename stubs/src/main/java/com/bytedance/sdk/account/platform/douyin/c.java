// Stand-in for the account SDK's (com.bytedance.sdk.account.platform) Douyin initer. Douyin sign-in is not rebuilt:
// the registered auth service answers every request with "Douyin is not installed" (-1004), as the real service
// does on a device without it.
package com.bytedance.sdk.account.platform.douyin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.account.platform.a.h;
import com.bytedance.sdk.account.platform.api.IServiceIniter;
import com.bytedance.sdk.account.platform.j;

import java.util.Map;

public final class c implements IServiceIniter {
    public static final int ERROR_NOT_INSTALLED = -1004;
    public final String clientKey;

    public c(String clientKey) {
        this.clientKey = clientKey;
    }

    @Override
    public void init(Context context, Map<Class<?>, Object> services) {
        services.put(com.bytedance.sdk.account.platform.api.d.class, new com.bytedance.sdk.account.platform.api.d() {
            private final Handler main = new Handler(Looper.getMainLooper());
            private j pending;

            @Override
            public void a(Activity activity, h request, j callback) {
                pending = callback;
                main.post(() -> {
                    if (pending == callback && callback != null) {
                        pending = null;
                        com.bytedance.sdk.account.api.call.d response = new com.bytedance.sdk.account.api.call.d(false,
                                ERROR_NOT_INSTALLED, "Douyin is not installed");
                        response.mDetailErrorCode = ERROR_NOT_INSTALLED;
                        response.mDetailErrorMsg = response.errorMsg;
                        callback.onAuthFailed(response);
                    }
                });
            }

            @Override
            public void a() {
                pending = null;
            }
        });
    }
}
