// Stand-in for the JsBridge SDK (com.bytedance.sdk.bridge): the activity showing the current Lynx page,
// which bridge calls from Lynx act in.
package com.bytedance.sdk.bridge.lynx;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class LynxActivityHelper {
    private static volatile WeakReference<Activity> current = new WeakReference<>(null);

    private LynxActivityHelper() {
    }

    public static void setActivity(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public static void registerLynActivityHelper(Activity activity) {
        setActivity(activity);
    }

    public static Activity getActivity() {
        return current.get();
    }
}
