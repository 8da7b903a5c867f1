// Stand-in for the drama SDK's (com.bytedance.sdk.djx.core.toast) toast manager: builds the SDK's toast (layout
// djx_toast, text in djx_toast_tip) and keeps the one shown per activity so it can be cancelled.
package com.bytedance.sdk.djx.core.toast;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.util.Map;
import java.util.WeakHashMap;

public final class ToastManager {
    private static final Map<Context, Toast> SHOWN = new WeakHashMap<>();

    private ToastManager() {
    }

    public static ToastBuilder make(Context context) {
        return new ToastBuilder(context);
    }

    static synchronized void shown(Context context, Toast toast) {
        Toast old = SHOWN.put(context, toast);
        if (old != null && old != toast) {
            old.cancel();
        }
    }

    public static synchronized void cancel(Activity activity) {
        Toast toast = SHOWN.remove(activity);
        if (toast != null) {
            toast.cancel();
        }
    }
}
