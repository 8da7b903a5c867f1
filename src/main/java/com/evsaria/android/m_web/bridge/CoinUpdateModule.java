/*
 * Serves the synchronous, protected app.coin_update call by passing the coins argument unchanged
 * to IIntegralService.addCoin, returning success only when that call reports true.
 */
package com.evsaria.android.m_web.bridge;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.IBridgeContext;
import com.evsaria.android.i_integral.IIntegralService;
import com.evsaria.android.utils.AppUtils;

public class CoinUpdateModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @BridgeMethod(privilege = "protected", sync = "SYNC", value = "app.coin_update")
    public BridgeResult open(@BridgeContext IBridgeContext context, @BridgeParam("coins") int coins) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(coins)}, this, changeQuickRedirect, false, 17829);
        // Stays false when no IIntegralService is registered, so a missing service yields an error
        // result.
        boolean updateSuccess = false;
        if (proxy.isSupported) {
            return (BridgeResult) proxy.result;
        }
        // Logged both before and after the service call, so the requested amount and the outcome
        // each get a line.
        AppUtils.localTestLog("coin", "app.coin_update called, coins = " + coins);
        IIntegralService integralService = ServiceManager.getService(IIntegralService.class);
        if (integralService != null) {
            updateSuccess = integralService.addCoin(coins);
            AppUtils.localTestLog("coin", "app.coin_update called, updateSuccess= " + updateSuccess);
        }
        if (updateSuccess) {
            // Success carries no data object; the page learns only that addCoin returned true.
            // Example: coins 10 with addCoin returning false gives the plain error result.
            return BridgeResult.Companion.createSuccessResult(null, "success");
        }
        return BridgeResult.Companion.createErrorResult();
    }
}
