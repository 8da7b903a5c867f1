// Stand-in for the JsBridge SDK (com.bytedance.sdk.bridge): ties a Lynx page's view to its bridge calls.
package com.bytedance.sdk.bridge.lynx;

import com.lynx.tasm.LynxView;

import java.lang.ref.WeakReference;

public class LynxBridgeDelegate implements LynxBridgeKey {
    private WeakReference<LynxView> view = new WeakReference<>(null);

    public void bindLynxView(LynxView lynxView) {
        view = new WeakReference<>(lynxView);
    }

    public LynxView getLynxView() {
        return view.get();
    }
}
