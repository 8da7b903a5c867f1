// Stand-in for the Lynx renderer SDK (com.lynx): an array backed by an ArrayList.
package com.lynx.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class JavaOnlyArray extends ArrayList<Object> implements WritableArray {

    public JavaOnlyArray() {
    }

    public static JavaOnlyArray from(List<?> list) {
        JavaOnlyArray array = new JavaOnlyArray();
        if (list != null) {
            for (Object item : list) array.add(JavaOnlyMap.wrap(item));
        }
        return array;
    }

    public static JavaOnlyArray of(Object... values) {
        JavaOnlyArray array = new JavaOnlyArray();
        for (Object value : values) array.add(JavaOnlyMap.wrap(value));
        return array;
    }

    static ReadableArray of(Object value) {
        if (value instanceof ReadableArray) return (ReadableArray) value;
        if (value instanceof List) return from((List<?>) value);
        return null;
    }

    private Number number(int index) {
        Object value = get(index);
        return value instanceof Number ? (Number) value : null;
    }

    @Override
    public boolean isNull(int index) {
        return get(index) == null;
    }

    @Override
    public boolean getBoolean(int index) {
        Object value = get(index);
        return value instanceof Boolean && (Boolean) value;
    }

    @Override
    public double getDouble(int index) {
        Number number = number(index);
        return number == null ? 0 : number.doubleValue();
    }

    @Override
    public int getInt(int index) {
        Number number = number(index);
        return number == null ? 0 : number.intValue();
    }

    @Override
    public long getLong(int index) {
        Number number = number(index);
        return number == null ? 0 : number.longValue();
    }

    @Override
    public String getString(int index) {
        Object value = get(index);
        return value == null ? null : value.toString();
    }

    @Override
    public ReadableArray getArray(int index) {
        return of(get(index));
    }

    @Override
    public ReadableMap getMap(int index) {
        return JavaOnlyMap.of(get(index));
    }

    @Override
    public Dynamic getDynamic(int index) {
        return new DynamicFromObject(get(index));
    }

    @Override
    public ReadableType getType(int index) {
        return ReadableType.of(get(index));
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> out = new ArrayList<>();
        for (Object value : this) {
            if (value instanceof ReadableMap) value = ((ReadableMap) value).toHashMap();
            else if (value instanceof ReadableArray) value = ((ReadableArray) value).toArrayList();
            out.add(value);
        }
        return out;
    }

    @Override
    public void pushNull() {
        add(null);
    }

    @Override
    public void pushBoolean(boolean value) {
        add(value);
    }

    @Override
    public void pushDouble(double value) {
        add(value);
    }

    @Override
    public void pushInt(int value) {
        add(value);
    }

    @Override
    public void pushLong(long value) {
        add(value);
    }

    @Override
    public void pushString(String value) {
        add(value);
    }

    @Override
    public void pushArray(WritableArray array) {
        add(array);
    }

    @Override
    public void pushMap(WritableMap map) {
        add(map);
    }
}
