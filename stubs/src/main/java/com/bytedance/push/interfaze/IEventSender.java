// Stand-in for the push SDK's event sender: where the SDK's own events go (old and v3 forms).
package com.bytedance.push.interfaze;

import android.content.Context;

import org.json.JSONObject;

public interface IEventSender {
    void onEvent(Context context, String name, String subCat, String statusLabel, long uid, long sid, JSONObject extraJson);

    void onEventV3(String eventName, JSONObject params);
}
