/*
 * Answers process-name lookups aimed at LaunchUtils.getCurProcessName with PrivacyManager's
 * process name instead. AppInitializer also calls it directly when deciding whether Fresco starts.
 */
package com.evsaria.android.shell;

import android.content.Context;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.base.privacy.PrivacyManager;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class ProcessNameHook {
    public static ChangeQuickRedirect patchRedirect;

    @Proxy("getCurProcessName")
    @TargetClass("com.ss.android.socialbase.launcher.utils.LaunchUtils")
    static String getProcessName(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 20295);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The context argument is not used here. A null result is treated by isNotPushProcess as
        // not being the push process.
        return PrivacyManager.getProcessName();
    }
}
