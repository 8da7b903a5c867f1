/*
 * Offers a single shared IDPSdkInternal that does no work: initialize returns without acting, and
 * factory, liveService, cave and update each return null, so callers must handle null services.
 */
package com.bytedance.sdk.dp.proguard.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.IDPCave;
import com.bytedance.sdk.dp.IDPUpdate;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.internal.IDPSdkInternal;
import com.bytedance.sdk.dp.service.IDPLiveService;

public class SdkInternalImpl implements IDPSdkInternal {

    private static class InstanceHolder {
        private static final SdkInternalImpl instance = new SdkInternalImpl();
    }

    public static SdkInternalImpl getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The listener is never invoked, so callers waiting on it get no start callback.
     */
    @Override
    public void initialize(@NonNull Context context, @NonNull String appLog, @NonNull DPSdkConfig config, DPSdk.StartListener listener) {


    }

    @Override
    public IDPWidgetFactory factory() {
        return null;
    }

    @Override
    public IDPLiveService liveService() {
        return null;
    }

    @Override
    public IDPCave cave() {
        return null;
    }

    @Override
    public IDPUpdate update() {
        return null;
    }

}
