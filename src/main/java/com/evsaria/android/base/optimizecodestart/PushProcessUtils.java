/*
 * Decides whether a process name belongs to a push process, and finds the process an implicit
 * service intent would start in. PushDelayController.isPushIntent combines the two for intents
 * without a component.
 */
package com.evsaria.android.base.optimizecodestart;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.utils.ContextSupplier;

public class PushProcessUtils {

    public static ChangeQuickRedirect quickRedirect;

    /**
     * Null or empty names give false. Otherwise it is a suffix test: "pkg:pushservice" and
     * "pkg:push" are true, "pkg:push2" is false.
     */
    public static boolean isPushProcess(String processName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{processName}, null, quickRedirect, true, 10264);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (TextUtils.isEmpty(processName)) {
            return false;
        }
        return processName.endsWith(":push") || processName.endsWith(":pushservice");
    }

    /**
     * Resolves the intent with no flags through the application context. Returns null when nothing
     * resolves or the lookup throws, and isPushProcess treats null as not push.
     */
    public static String getServiceProcessName(Intent intent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intent}, null, quickRedirect, true, 10263);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            ResolveInfo resolveInfo = ContextSupplier.applicationContext.getPackageManager().resolveService(intent, 0);
            if (resolveInfo != null && resolveInfo.serviceInfo != null) {
                return resolveInfo.serviceInfo.processName;
            }
        } catch (Exception e) {
        }
        return null;
    }
}
