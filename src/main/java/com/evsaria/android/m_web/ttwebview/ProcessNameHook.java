/*
 * Lancet's @Proxy and @TargetClass annotations route calls to ToolUtils.getCurProcessName into the
 * static method here. That method answers with the process name from PrivacyManager, unless the
 * hotfix proxy returns a result first.
 */
package com.evsaria.android.m_web.ttwebview;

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
    @TargetClass("com.ss.android.common.util.ToolUtils")
    static String getCurProcessName(Context context) {
        // A supported patch result is returned as is, and PrivacyManager is not consulted.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 18263);
        if (result.isSupported) {
            return (String) result.result;
        }
        String processName = PrivacyManager.getProcessName();
        return processName;
    }
}
