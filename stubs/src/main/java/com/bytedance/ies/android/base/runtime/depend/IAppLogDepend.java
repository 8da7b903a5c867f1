// Stand-in for the rifle base runtime SDK (depend.IAppLogDepend): the host's event log.
package com.bytedance.ies.android.base.runtime.depend;

import android.content.Context;
import android.os.Bundle;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import org.json.JSONObject;

public interface IAppLogDepend {
    void appendCommonParams(StringBuilder strBuilder, boolean isApi);

    default String getCategory(boolean z) {
        return z ? "umeng" : null;
    }

    default ExecutorService getLogThreadPool() {
        return null;
    }

    void onEventV1(Context context, String tag, String category, String label, String value, long extValue, JSONObject extJson);
    void onEventV3Bundle(String eventName, Bundle bundle);
    void onEventV3Json(String eventName, JSONObject logJson);
    void onEventV3Map(String eventName, Map<String, String> map);
    void putCommonParams(Map<String, String> params, boolean isApi);
}
