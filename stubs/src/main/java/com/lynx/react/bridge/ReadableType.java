// Stand-in for the Lynx renderer SDK (com.lynx): the kind of a bridged value.
package com.lynx.react.bridge;

public enum ReadableType {
    Null, Boolean, Int, Long, Number, String, Map, Array, ByteArray;

    static ReadableType of(Object value) {
        if (value == null) return Null;
        if (value instanceof java.lang.Boolean) return Boolean;
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) return Int;
        if (value instanceof java.lang.Long) return Long;
        if (value instanceof java.lang.Number) return Number;
        if (value instanceof CharSequence) return String;
        if (value instanceof ReadableMap || value instanceof java.util.Map) return Map;
        if (value instanceof ReadableArray || value instanceof java.util.List) return Array;
        if (value instanceof byte[]) return ByteArray;
        return String;
    }
}
