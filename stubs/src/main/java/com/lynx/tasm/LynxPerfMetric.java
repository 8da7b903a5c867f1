// Stand-in for the Lynx renderer SDK (com.lynx): timings of a render.
package com.lynx.tasm;

import org.json.JSONException;
import org.json.JSONObject;

public class LynxPerfMetric {
    private final long renderTimeMs;
    private final boolean firstLoad;

    public LynxPerfMetric(long renderTimeMs, boolean firstLoad) {
        this.renderTimeMs = renderTimeMs;
        this.firstLoad = firstLoad;
    }

    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("render_time", renderTimeMs);
            object.put("first_load", firstLoad);
        } catch (JSONException ignored) {
            // keys are plain strings
        }
        return object;
    }
}
