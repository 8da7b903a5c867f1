/*
 * Answers "app.getDailyWatchDuration" synchronously with today's watch duration, read from the
 * money reward service. The reply is a success result holding {"duration": value} when the service
 * is registered and the value stores. If the service is missing or the put throws, it is an error
 * result.
 */
package com.evsaria.android.m_web.bridge;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.IBridgeContext;
import com.evsaria.android.i_moneyreward.IMoneyRewardService;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyWatchDurationModule {

    public static ChangeQuickRedirect changeQuickRedirect;

    @BridgeMethod("app.getDailyWatchDuration")
    public void getDailyWatchDuration(@BridgeContext IBridgeContext context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 17944).isSupported) return;

        final IMoneyRewardService moneyRewardService = ServiceManager.getService(IMoneyRewardService.class);
        if (moneyRewardService != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                // The value is stored exactly as getTodayWatchDramaDuration returns it; no unit
                // conversion happens here.
                jsonObject.put("duration", moneyRewardService.getTodayWatchDramaDuration());
                context.callback(BridgeResult.Companion.createSuccessResult(jsonObject));
            } catch (JSONException e) {
                context.callback(BridgeResult.Companion.createErrorResult());
            }
        } else {
            context.callback(BridgeResult.Companion.createErrorResult());
        }
    }
}
