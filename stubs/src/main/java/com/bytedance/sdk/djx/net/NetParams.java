// Stand-in for the drama SDK's (com.bytedance.sdk.djx.net) common request params: the site id, platform and the
// device's OS version.
package com.bytedance.sdk.djx.net;

import android.os.Build;

import com.bytedance.sdk.djx.core.CoreConfig;

import java.util.HashMap;
import java.util.Map;

public final class NetParams {
    private NetParams() {
    }

    public static Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        if (CoreConfig.siteId != null) {
            params.put("site_id", CoreConfig.siteId);
        }
        params.put("os", "android");
        params.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        return params;
    }
}
