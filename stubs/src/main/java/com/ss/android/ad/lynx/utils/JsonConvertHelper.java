// Stand-in for the ad Lynx SDK (utils.JsonConvertHelper): a bridge map from a template turned into JSON.
package com.ss.android.ad.lynx.utils;

import com.lynx.react.bridge.ReadableMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public final class JsonConvertHelper {
    private JsonConvertHelper() {
    }

    /** The map's entries as JSON (nested maps and lists too); an empty object for a null map. A value JSON cannot hold (NaN, infinity) fails the conversion. */
    public static JSONObject reactToJSON(ReadableMap map) throws JSONException {
        return map == null ? new JSONObject() : (JSONObject) toJson(map.toHashMap());
    }

    private static Object toJson(Object value) throws JSONException {
        if (value instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                json.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
            }
            return json;
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) {
                array.put(toJson(item));
            }
            return array;
        }
        return value == null ? JSONObject.NULL : value;
    }
}
