/*
 * Forwards a throwable handed to a, together with its thread, to the shared safe-mode crash
 * handler, but only in the app's main process. In other processes it answers false. b names the
 * plugin and c always answers true.
 */
package com.evsaria.android.safemode;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.common.util.ToolUtils;
import com.evsaria.android.utils.ContextSupplier;

public class SafeModePlugin extends com.bytedance.platform.godzilla.plugin.c {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean a(Thread thread, Throwable throwable) throws Throwable {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{thread, throwable}, this, changeQuickRedirect, false, 20046);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return handleThrowable(throwable);
    }

    private boolean handleThrowable(Throwable throwable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 20047);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // 只在主进程处理
        if (ToolUtils.isMainProcess(ContextSupplier.applicationContext)) {
            // The crash type is set to 0 before each handleCrash call, so every crash forwarded by
            // this plugin reaches the shared handler with the same type.
            CrashHandlerHolder.handler.setCrashType(0);
            // The handler's boolean becomes the answer of a.
            return CrashHandlerHolder.handler.handleCrash(throwable);
        }
        // In other processes the throwable is left to whatever else handles it, and false is
        // returned.
        return false;
    }

    @Override
    public String b() {
        return "SafeModePlugin";
    }

    @Override
    public boolean c() {
        return true;
    }
}
