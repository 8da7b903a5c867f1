// Stand-in for the Lynx renderer SDK (com.lynx): a read-only map handed over the JS bridge.
package com.lynx.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    boolean hasKey(String name);

    boolean isNull(String name);

    boolean getBoolean(String name);

    boolean getBoolean(String name, boolean fallback);

    double getDouble(String name);

    double getDouble(String name, double fallback);

    int getInt(String name);

    int getInt(String name, int fallback);

    long getLong(String name);

    long getLong(String name, long fallback);

    String getString(String name);

    String getString(String name, String fallback);

    ReadableArray getArray(String name);

    ReadableMap getMap(String name);

    Dynamic getDynamic(String name);

    ReadableType getType(String name);

    ReadableMapKeySetIterator keySetIterator();

    HashMap<String, Object> toHashMap();

    int size();
}
