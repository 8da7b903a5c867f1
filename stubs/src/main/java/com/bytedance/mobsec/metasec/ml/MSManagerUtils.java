// Stand-in for the security SDK's (metasec) entry point: one client per app id, made by init.
package com.bytedance.mobsec.metasec.ml;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class MSManagerUtils {
    private static final Map<String, MSManager> clients = new HashMap<>();

    private MSManagerUtils() {
    }

    public static synchronized void init(Context context, MSConfig config) {
        if (!clients.containsKey(config.getAppId())) {
            clients.put(config.getAppId(), new MSManager(config));
        }
    }

    /** The client of that app id, or null before init. */
    public static synchronized MSManager get(String appId) {
        return clients.get(appId);
    }
}
