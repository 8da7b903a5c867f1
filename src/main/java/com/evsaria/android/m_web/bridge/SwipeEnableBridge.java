/*
 * Bridge call that lets the current page be swiped away again by turning sliding on for its host
 * activity.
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
import com.evsaria.android.uikit.base.slide.SlideActivity;

import org.json.JSONObject;

public class SwipeEnableBridge {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Synchronous public bridge method that answers directly with the returned BridgeResult,
     * unless a patched version supplies the result first.
     */
    @BridgeMethod(privilege = "public", sync = "SYNC", value = "view.setSwipeEnabled")
    public BridgeResult setSwipeEnable(@BridgeContext IBridgeContext iBridgeContext) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{iBridgeContext}, this, quickRedirect, false, 17921);
        if (proxy.isSupported) {
            return (BridgeResult) proxy.result;
        }
        Activity activity = iBridgeContext.getActivity();
        // Only a SlideActivity can have sliding turned on. Any other host, or no activity at all,
        // gets an error result with an empty data object, and nothing is changed.
        if (!(activity instanceof SlideActivity)) {
            return BridgeResult.Companion.createErrorResult("error", new JSONObject());
        }
        ((SlideActivity) activity).setCanSlide(true);
        return BridgeResult.Companion.createSuccessResult(new JSONObject(), "success");
    }
}
