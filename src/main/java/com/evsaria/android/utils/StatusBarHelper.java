/*
 * Supplies the status bar height for getStatusBarHeight calls on StatusBarUtils, the target named
 * by the Proxy and TargetClass annotations. It reuses a process-wide value in StatusBarHeightCache
 * and measures through DeviceInfoUtil only when none is stored.
 */
package com.evsaria.android.utils;

import android.content.Context;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.shell.statusbar.StatusBarHeightCache;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class StatusBarHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Proxy("getStatusBarHeight")
    @TargetClass("com.bytedance.ies.uikit.statusbar.StatusBarUtils")
    static int getStatusBarHeight(Context context) {
        ChangeQuickRedirect changeQuickRedirect = StatusBarHelper.changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { context}, null, changeQuickRedirect, true, 30770);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }

        // Only a positive value counts as cached; a zero result is measured again on the next
        // call.
        if (StatusBarHeightCache.cachedHeight > 0) {
            return StatusBarHeightCache.cachedHeight;
        }
        try {
            // The chained assignment stores the measured height in the shared cache and returns it
            // in one step.
            int height = StatusBarHeightCache.cachedHeight = DeviceInfoUtil.getStatusBarHeight(context);
            return height;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the fixed value 96 is returned without being stored, so the next call
            // retries the measurement.
            return 96;
        }

    }
}
