/*
 * Singleton caching a boolean switch fetched from the server through SwitchApi. isSwitchOn reports
 * false until a fetch succeeds, and each refreshSwitch call may update the value from its
 * callback.
 */
package com.bytedance.sdk.djx.core.expand;

import androidx.annotation.Nullable;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.djx.core.api.switches.SwitchApi;
import com.bytedance.sdk.djx.net.callback.ResponseCallback;

public class FeatureSwitch {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the last successful fetch; a failed fetch leaves it unchanged.
     */
    private boolean switchOn = false;

    public static FeatureSwitch getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3200);
        if (proxy.isSupported) {
            return (FeatureSwitch) proxy.result;
        }
        return InstanceHolder.INSTANCE;
    }

    public void refreshSwitch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3201).isSupported) {
            return;
        }
        SwitchApi.fetchSwitch(new ResponseCallback<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Boolean data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 3199).isSupported) {
                    return;
                }
                switchOn = data;
            }

            @Override
            public void onFailure(int code, String msg, @Nullable Boolean data) {
            }
        });
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates exactly one instance.
     */
    private static class InstanceHolder {
        private static final FeatureSwitch INSTANCE = new FeatureSwitch();
    }
}
