// Stand-in for the content SDK's (com.bytedance.sdk.dp) DPSdk: the SDK entry's start-listener type.
package com.bytedance.sdk.dp;

public final class DPSdk {
    private DPSdk() {
    }

    /** Told when the SDK has started. */
    public interface StartListener {
        void onStartComplete(boolean started, String message);
    }
}
