/*
 * Answers LaunchUtils.getCurProcessName calls with PrivacyManager.getProcessName(), ignoring the
 * passed Context, unless the patch redirect marks the call supported and supplies the string
 * itself.
 */
package com.evsaria.android.base;

import android.content.Context;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.base.privacy.PrivacyManager;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class LaunchUtilsHook {
    public static ChangeQuickRedirect redirect;

    @Proxy("getCurProcessName")
    @TargetClass("com.ss.android.socialbase.launcher.utils.LaunchUtils")
    static String currentProcessName(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, redirect, true, 9502);
        if (result.isSupported) {
            return (String) result.result;
        }
        return PrivacyManager.getProcessName();
    }
}
