// Stand-in for the Lynx renderer SDK (com.lynx): a Dynamic over a plain Java value.
package com.lynx.react.bridge;

public class DynamicFromObject implements Dynamic {
    private final Object value;

    public DynamicFromObject(Object value) {
        this.value = value;
    }

    @Override
    public boolean isNull() {
        return value == null;
    }

    @Override
    public boolean asBoolean() {
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof Number) return ((Number) value).doubleValue() != 0;
        return value != null && Boolean.parseBoolean(value.toString());
    }

    @Override
    public double asDouble() {
        if (value instanceof Number) return ((Number) value).doubleValue();
        if (value instanceof Boolean) return ((Boolean) value) ? 1 : 0;
        try {
            return value == null ? 0 : Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int asInt() {
        return (int) asDouble();
    }

    @Override
    public long asLong() {
        if (value instanceof Number) return ((Number) value).longValue();
        return (long) asDouble();
    }

    @Override
    public String asString() {
        return value == null ? null : value.toString();
    }

    @Override
    public ReadableArray asArray() {
        return JavaOnlyArray.of(value);
    }

    @Override
    public ReadableMap asMap() {
        return JavaOnlyMap.of(value);
    }

    @Override
    public ReadableType getType() {
        return ReadableType.of(value);
    }

    @Override
    public void recycle() {
    }
}
