/*
 * Lazily created singleton holding a persisted one-time flag: it loads has_draw_video from
 * PrefStore at creation, and markDrawVideo sets it both in memory and in storage on the first
 * call.
 */
package com.bytedance.sdk.djx.core.expand;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.djx.utils.DjxUtils;
import com.bytedance.sdk.djx.utils.PrefStore;

public final class DrawVideoFlag {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static DrawVideoFlag getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3236);
        if (proxy.isSupported) {
            return (DrawVideoFlag) proxy.result;
        }
        // Double-checked locking on the volatile field creates only one instance across threads,
        // without taking the lock after creation.
        if (instance == null) {
            synchronized (DrawVideoFlag.class) {
                if (instance == null) {
                    instance = new DrawVideoFlag();
                }
            }
        }
        return instance;
    }

    private static volatile DrawVideoFlag instance;

    private final PrefStore prefs;
    private boolean hasDrawn;

    private DrawVideoFlag() {
        prefs = DjxUtils.getPrefStore();
        hasDrawn = prefs.getBoolean("has_draw_video", false);
    }

    /**
     * @return 在此次调用之前，是否已经调用过
     */
    public boolean markDrawVideo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3234);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // Example: on a fresh install the first call returns false and stores true; every later
        // call, including after a restart, returns true.
        final boolean result = hasDrawn;
        if (!result) {
            hasDrawn = true;
            prefs.putBoolean("has_draw_video", true);
        }
        return result;
    }
}
