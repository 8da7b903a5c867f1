// Stand-in for the content SDK's (com.bytedance.sdk.dp) IDPSdkInternal: the SDK's internal entry that an implementation is loaded for by name.
package com.bytedance.sdk.dp.internal;

import android.content.Context;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.IDPCave;
import com.bytedance.sdk.dp.IDPUpdate;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.service.IDPLiveService;

public interface IDPSdkInternal {
    void initialize(Context context, String appLog, DPSdkConfig config, DPSdk.StartListener listener);

    IDPWidgetFactory factory();

    IDPLiveService liveService();

    IDPCave cave();

    IDPUpdate update();
}
