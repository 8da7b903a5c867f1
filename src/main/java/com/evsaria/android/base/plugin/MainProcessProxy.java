/*
 * Answers whether the current process is the main one by comparing PrivacyManager's process name
 * with the package name, in place of ProcessHelper.isMainProcess as named in the Proxy annotation.
 */
package com.evsaria.android.base.plugin;

import android.content.Context;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.base.privacy.PrivacyManager;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class MainProcessProxy {

    public static ChangeQuickRedirect patchRedirect;

    @Proxy("isMainProcess")
    @TargetClass("com.bytedance.mira.helper.ProcessHelper")
    static boolean isMainProcess(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 10274);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Any throwable, such as one from a null context, is swallowed and the answer becomes
        // false.
        try {
            return StringUtils.equal(PrivacyManager.getProcessName(), context.getPackageName());
        } catch (Throwable e) {
        }

        return false;
    }


}
