// Stand-in for the Lynx renderer SDK (com.lynx): the data a template is rendered with (a JSON-like map).
package com.lynx.tasm;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateData {
    private final Map<String, Object> values = new HashMap<>();
    private boolean readOnly;

    public static TemplateData empty() {
        return new TemplateData();
    }

    public static TemplateData fromString(String json) {
        TemplateData data = new TemplateData();
        if (json == null || json.trim().isEmpty()) {
            return data;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                data.values.put(key, object.opt(key));
            }
        } catch (JSONException ignored) {
            // not a JSON object: the data stays empty
        }
        return data;
    }

    public static TemplateData fromMap(Map<String, ?> map) {
        TemplateData data = new TemplateData();
        if (map != null) {
            data.values.putAll(map);
        }
        return data;
    }

    public void put(String key, Object value) {
        if (!readOnly) {
            values.put(key, value);
        }
    }

    public void updateWithTemplateData(TemplateData other) {
        if (other != null && !readOnly) {
            values.putAll(other.values);
        }
    }

    /** Puts every entry of the map over the data (nothing when read-only or null). */
    public void updateData(Map<String, ?> map) {
        if (map != null && !readOnly) {
            values.putAll(map);
        }
    }

    public void markReadOnly() {
        readOnly = true;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public Map<String, Object> toMap() {
        return new HashMap<>(values);
    }

    public String toJsonString() {
        return new JSONObject(values).toString();
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
