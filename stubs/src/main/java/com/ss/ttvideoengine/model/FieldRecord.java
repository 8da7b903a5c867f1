// Stand-in for the video engine's (TTVideoEngine) model records: numbered fields read from the play-info JSON.
package com.ss.ttvideoengine.model;

import android.util.SparseArray;
import org.json.JSONObject;

/** Base of VideoRef, VideoInfo and VideoThumbInfo: each field number maps to one JSON name. */
public abstract class FieldRecord {
    private final SparseArray<Object> values = new SparseArray<>();

    protected abstract String[] fieldNames();

    protected void readFields(JSONObject json) {
        String[] names = fieldNames();
        for (int i = 0; i < names.length; i++) {
            if (names[i] != null && json.has(names[i]) && !json.isNull(names[i])) {
                values.put(i, json.opt(names[i]));
            }
        }
    }

    public void setValue(int key, Object value) {
        values.put(key, value);
    }

    public String getValueStr(int key) {
        Object v = values.get(key);
        return v == null ? null : String.valueOf(v);
    }

    public int getValueInt(int key) {
        Object v = values.get(key);
        if (v instanceof Number) return ((Number) v).intValue();
        try {
            return v == null ? 0 : (int) Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long getValueLong(int key) {
        Object v = values.get(key);
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return v == null ? 0L : (long) Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public double getValueDouble(int key) {
        Object v = values.get(key);
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            return v == null ? 0d : Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0d;
        }
    }
}
