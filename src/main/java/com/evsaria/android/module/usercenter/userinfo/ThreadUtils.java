/*
 * Reports whether the calling thread is the Android main thread by comparing the main Looper with
 * the caller's Looper. A thread without a Looper gets null from myLooper and so yields false.
 */
package com.evsaria.android.module.usercenter.userinfo;

import android.os.Looper;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class ThreadUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean isMainThread() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 19801);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return (Looper.getMainLooper() == Looper.myLooper());
    }
}
