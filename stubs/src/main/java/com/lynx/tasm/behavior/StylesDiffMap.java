// Stand-in for the Lynx renderer SDK (com.lynx): the changed properties of an element.
package com.lynx.tasm.behavior;

import com.lynx.react.bridge.Dynamic;
import com.lynx.react.bridge.JavaOnlyMap;
import com.lynx.react.bridge.ReadableArray;
import com.lynx.react.bridge.ReadableMap;

import java.util.Map;

public class StylesDiffMap {
    public final ReadableMap mBackingMap;

    public StylesDiffMap(ReadableMap props) {
        mBackingMap = props == null ? new JavaOnlyMap() : props;
    }

    public StylesDiffMap(Map<String, ?> props) {
        this((ReadableMap) new JavaOnlyMap(props));
    }

    public boolean hasKey(String name) {
        return mBackingMap.hasKey(name);
    }

    public boolean isNull(String name) {
        return mBackingMap.isNull(name);
    }

    public boolean getBoolean(String name, boolean fallback) {
        return mBackingMap.isNull(name) ? fallback : mBackingMap.getBoolean(name, fallback);
    }

    public double getDouble(String name, double fallback) {
        return mBackingMap.isNull(name) ? fallback : mBackingMap.getDouble(name, fallback);
    }

    public float getFloat(String name, float fallback) {
        return mBackingMap.isNull(name) ? fallback : (float) mBackingMap.getDouble(name, fallback);
    }

    public int getInt(String name, int fallback) {
        return mBackingMap.isNull(name) ? fallback : mBackingMap.getInt(name, fallback);
    }

    public long getLong(String name, long fallback) {
        return mBackingMap.isNull(name) ? fallback : mBackingMap.getLong(name, fallback);
    }

    public String getString(String name) {
        return mBackingMap.getString(name);
    }

    public String getString(String name, String fallback) {
        return mBackingMap.getString(name, fallback);
    }

    public ReadableArray getArray(String name) {
        return mBackingMap.getArray(name);
    }

    public ReadableMap getMap(String name) {
        return mBackingMap.getMap(name);
    }

    public Dynamic getDynamic(String name) {
        return mBackingMap.getDynamic(name);
    }

    @Override
    public String toString() {
        return "{ " + getClass().getSimpleName() + ": " + mBackingMap + " }";
    }
}
