/*
 * Serves the synchronous view.close call by finishing the Activity behind the bridge context.
 */
package com.evsaria.android.m_web.bridge;

import android.app.Activity;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.IBridgeContext;

public class ViewCloseModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @BridgeMethod(privilege = "public", sync = "SYNC", value = "view.close")
    public BridgeResult close(@BridgeContext IBridgeContext context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 17827);
        if (proxy.isSupported) {
            return (BridgeResult) proxy.result;
        }
        // context must be non-null; a null Activity is skipped, yet success is still returned, so
        // the page cannot tell whether anything closed.
        Activity activity = context.getActivity();
        if (activity != null) {
            activity.finish();
        }
        // finish() only requests closing, so this result returns before the Activity is destroyed.
        return BridgeResult.Companion.createSuccessResult();
    }
}
