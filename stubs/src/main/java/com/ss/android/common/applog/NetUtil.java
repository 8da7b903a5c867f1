// Stand-in for the AppLog SDK (com.ss.android.common.applog.NetUtil): puts the device's common request params into a map.
package com.ss.android.common.applog;

import android.net.Uri;
import java.util.Map;

public final class NetUtil {
    private NetUtil() {
    }

    /** The same params AppLog.addCommonParams appends to a URL (those the map does not hold yet). */
    public static void putCommonParams(Map<String, String> params, boolean isApi) {
        if (params == null) {
            return;
        }
        Uri uri = Uri.parse(AppLog.addCommonParams("https://common.params.example/", isApi));
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            if (value != null && !params.containsKey(name)) {
                params.put(name, value);
            }
        }
    }
}
