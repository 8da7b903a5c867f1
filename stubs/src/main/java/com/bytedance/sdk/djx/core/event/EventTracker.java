// Stand-in for the drama SDK's (com.bytedance.sdk.djx.core.event) page event tracker: track(category, event,
// params, extra) sends the event with its params (and extra) through the SDK's event sender.
package com.bytedance.sdk.djx.core.event;

import com.bytedance.sdk.djx.net.processor.sender.EventSender;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class EventTracker {
    public void track(String category, String event, Map<String, Object> params, JSONObject extra) {
        JSONObject props = new JSONObject();
        try {
            if (params != null) {
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    props.put(e.getKey(), e.getValue());
                }
            }
            if (extra != null) {
                props.put("extra", extra);
            }
        } catch (JSONException ignored) {
            // a value JSON can't hold is left out
        }
        EventSender.send(event, category, props, null);
    }
}
