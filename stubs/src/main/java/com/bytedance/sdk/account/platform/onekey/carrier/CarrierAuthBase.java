// Stand-in for the account SDK's (com.bytedance.sdk.account.platform.onekey.carrier) base of a carrier's one-key
// auth parameters: the carrier's app id and names, and the SIM slot (subscription id, -1 = default).
package com.bytedance.sdk.account.platform.onekey.carrier;

import android.os.Bundle;

public abstract class CarrierAuthBase {
    protected final int subscriptionId;

    protected CarrierAuthBase(int subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public abstract String getAppId();

    public abstract String getCarrierType();

    public abstract String getPlatformName();

    /** The parameters of the carrier's auth call. */
    public Bundle getAuthParams() {
        Bundle bundle = new Bundle();
        bundle.putString("app_id", getAppId());
        bundle.putString("carrier_type", getCarrierType());
        bundle.putString("platform", getPlatformName());
        bundle.putInt("subscription_id", subscriptionId);
        return bundle;
    }

    public Bundle getRequestExtras() {
        return null;
    }

    public Bundle getExtraParams() {
        return null;
    }
}
