// Stand-in for the Lynx renderer SDK (com.lynx): a value of any bridged type.
package com.lynx.react.bridge;

public interface Dynamic {
    boolean isNull();

    boolean asBoolean();

    double asDouble();

    int asInt();

    long asLong();

    String asString();

    ReadableArray asArray();

    ReadableMap asMap();

    ReadableType getType();

    void recycle();
}
