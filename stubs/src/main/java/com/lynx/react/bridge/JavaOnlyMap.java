// Stand-in for the Lynx renderer SDK (com.lynx): a map backed by a HashMap.
package com.lynx.react.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JavaOnlyMap extends HashMap<String, Object> implements WritableMap {

    public JavaOnlyMap() {
    }

    public JavaOnlyMap(Map<String, ?> from) {
        if (from != null) {
            for (Map.Entry<String, ?> entry : from.entrySet()) {
                put(entry.getKey(), wrap(entry.getValue()));
            }
        }
    }

    public static JavaOnlyMap from(Map<String, ?> map) {
        return new JavaOnlyMap(map);
    }

    @SuppressWarnings("unchecked")
    static ReadableMap of(Object value) {
        if (value instanceof ReadableMap) return (ReadableMap) value;
        if (value instanceof Map) return new JavaOnlyMap((Map<String, ?>) value);
        return null;
    }

    @SuppressWarnings("unchecked")
    static Object wrap(Object value) {
        if (value instanceof Map && !(value instanceof JavaOnlyMap)) return new JavaOnlyMap((Map<String, ?>) value);
        if (value instanceof List && !(value instanceof JavaOnlyArray)) return JavaOnlyArray.from((List<?>) value);
        return value;
    }

    private Number number(String name) {
        Object value = get(name);
        if (value instanceof Number) return (Number) value;
        if (value instanceof String) {
            try {
                return Double.parseDouble((String) value);
            } catch (NumberFormatException ignored) {
                return null;
            }
        }
        return null;
    }

    @Override
    public boolean hasKey(String name) {
        return containsKey(name);
    }

    @Override
    public boolean isNull(String name) {
        return get(name) == null;
    }

    @Override
    public boolean getBoolean(String name) {
        return getBoolean(name, false);
    }

    @Override
    public boolean getBoolean(String name, boolean fallback) {
        Object value = get(name);
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof String) return Boolean.parseBoolean((String) value);
        return fallback;
    }

    @Override
    public double getDouble(String name) {
        return getDouble(name, 0);
    }

    @Override
    public double getDouble(String name, double fallback) {
        Number number = number(name);
        return number == null ? fallback : number.doubleValue();
    }

    @Override
    public int getInt(String name) {
        return getInt(name, 0);
    }

    @Override
    public int getInt(String name, int fallback) {
        Number number = number(name);
        return number == null ? fallback : number.intValue();
    }

    @Override
    public long getLong(String name) {
        return getLong(name, 0);
    }

    @Override
    public long getLong(String name, long fallback) {
        Number number = number(name);
        return number == null ? fallback : number.longValue();
    }

    @Override
    public String getString(String name) {
        return getString(name, null);
    }

    @Override
    public String getString(String name, String fallback) {
        Object value = get(name);
        return value == null ? fallback : value.toString();
    }

    @Override
    public ReadableArray getArray(String name) {
        return JavaOnlyArray.of(get(name));
    }

    @Override
    public ReadableMap getMap(String name) {
        return of(get(name));
    }

    @Override
    public Dynamic getDynamic(String name) {
        return new DynamicFromObject(get(name));
    }

    @Override
    public ReadableType getType(String name) {
        return ReadableType.of(get(name));
    }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        final Iterator<String> keys = keySet().iterator();
        return new ReadableMapKeySetIterator() {
            @Override
            public boolean hasNextKey() {
                return keys.hasNext();
            }

            @Override
            public String nextKey() {
                return keys.next();
            }
        };
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> entry : entrySet()) {
            Object value = entry.getValue();
            if (value instanceof ReadableMap) value = ((ReadableMap) value).toHashMap();
            else if (value instanceof ReadableArray) value = ((ReadableArray) value).toArrayList();
            out.put(entry.getKey(), value);
        }
        return out;
    }

    @Override
    public void putNull(String key) {
        put(key, null);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        put(key, value);
    }

    @Override
    public void putLong(String key, long value) {
        put(key, value);
    }

    @Override
    public void putString(String key, String value) {
        put(key, value);
    }

    @Override
    public void putArray(String key, WritableArray value) {
        put(key, value);
    }

    @Override
    public void putMap(String key, WritableMap value) {
        put(key, value);
    }
}
