/*
 * Forwards a settings switch tap from a web page to the push UI service, passing the current
 * activity, the new on/off state and the switch's type, section and row, and returns a success
 * result synchronously.
 */
package com.evsaria.android.m_web.bridge;

import android.app.Activity;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.IBridgeContext;
import com.evsaria.android.i_push.IPushUIService;

public class SettingSwitchBridge {
    public static ChangeQuickRedirect changeQuickRedirect;

    @BridgeMethod(privilege = "public", sync = "SYNC", value = "action.clickSettingSwitch")
    public BridgeResult clickSettingSwitch(
            @BridgeContext IBridgeContext iBridgeContext,
            @BridgeParam("isOn") boolean isOn,
            @BridgeParam("type") int type,
            @BridgeParam("section") int section,
            @BridgeParam("row") int row) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{iBridgeContext, new Byte(isOn ? (byte) 1 : (byte) 0), new Integer(type), new Integer(section), new Integer(row)}, this, changeQuickRedirect, false, 17979);
        if (result.isSupported) {
            return (BridgeResult) result.result;
        }
        // The activity may be null; it is passed on as is, without a check.
        Activity activity = iBridgeContext.getActivity();
        IPushUIService pushUIService = ServiceManager.getService(IPushUIService.class);
        if (pushUIService != null) {
            pushUIService.clickSwitchOn(activity, isOn, type, section, row);
        }
        // Success is returned even when no push UI service is registered and the tap went nowhere,
        // so the page cannot tell the two cases apart.
        return BridgeResult.Companion.createSuccessResult();
    }
}
