// Stand-in for the drama SDK's (com.bytedance.sdk.djx) event sender: an event's properties, with its category,
// passed through the request's JSON processors, go to the app's event log (AppLogNewUtils.onEventV3).
package com.bytedance.sdk.djx.net.processor.sender;

import com.bytedance.sdk.djx.net.processor.JsonProcessor;
import com.ss.android.common.lib.AppLogNewUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public final class EventSender {
    private EventSender() {
    }

    public static void send(String eventName, String category, JSONObject props, List<JsonProcessor> processors) {
        JSONObject params;
        try {
            params = props == null ? new JSONObject() : new JSONObject(props.toString());
            params.put("category", category);
        } catch (JSONException e) {
            params = new JSONObject();
        }
        if (processors != null) {
            for (JsonProcessor processor : processors) {
                JSONObject out = processor == null ? null : processor.process(params);
                if (out != null) {
                    params = out;
                }
            }
        }
        AppLogNewUtils.onEventV3(eventName, params);
    }
}
