// Stand-in for the JsBridge SDK (com.bytedance.sdk.bridge): what a bridge method knows of its call: the activity, and where its answer goes.
package com.bytedance.sdk.bridge.model;

import android.app.Activity;

public interface IBridgeContext {
    Activity getActivity();

    void callback(BridgeResult result);
}
