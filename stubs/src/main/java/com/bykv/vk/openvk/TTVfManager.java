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

    /**
     * A bidding token for the slot, empty while the SDK is not started; it names the slot, ad type and
     * the A/B versions the request carries.
     */
    public String getBiddingToken(VfSlot slot) {
        if (!TTVfSdk.isInitSuccess() || slot == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder("bid-").append(slot.getCodeId()).append('-').append(slot.getAdType());
        if (slot.getExternalABVid() != null) {
            for (int vid : slot.getExternalABVid()) {
                sb.append('-').append(vid);
            }
        }
        return sb.toString();
    }

    /** Keeps host hooks (such as the live-ad config) the SDK would call back into. */
    public void register(Object hook) {
        if (hook != null) {
            registered.add(hook);
        }
    }
}
