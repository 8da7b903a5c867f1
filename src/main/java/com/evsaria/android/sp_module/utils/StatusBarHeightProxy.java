/*
 * A Lancet proxy for calls to StatusBarUtils.getStatusBarHeight. It answers from
 * StatusBarHeightCache once a positive height is stored, and queries the real method until then.
 */
package com.evsaria.android.sp_module.utils;

import android.content.Context;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.shell.statusbar.StatusBarHeightCache;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class StatusBarHeightProxy {

    public static ChangeQuickRedirect changeQuickRedirect;

    @TargetClass("com.bytedance.ies.uikit.statusbar.StatusBarUtils")
    @Proxy("getStatusBarHeight")
    static int getStatusBarHeight(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 22308);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        // Only a positive height counts as cached, so a result of 0 is queried again on each call.
        if (StatusBarHeightCache.cachedHeight > 0) {
            return StatusBarHeightCache.cachedHeight;
        }
        try {
            return StatusBarHeightCache.cachedHeight = com.bytedance.ies.uikit.statusbar.StatusBarUtils.getStatusBarHeight(context);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback of 96 is returned without being cached, so the next call queries again.
            return 96;
        }
    }
}
