// Stand-in for the Pangle/CSJ ad SDK's ad manager (returned by TTVfSdk.getVfManager).
package com.bykv.vk.openvk;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class TTVfManager {
    private final List<Object> registered = new ArrayList<>();

    /** No plugin is loaded, so there is no plugin version. */
    public String getPluginVersion() {
        return "";
    }

    public TTVfNative createVfNative(Context context) {
        return new TTVfNative(context);
    }

    /** Keeps host hooks (such as the live-ad config) the SDK would call back into. */
    public void register(Object hook) {
        if (hook != null) {
            registered.add(hook);
        }
    }
}
