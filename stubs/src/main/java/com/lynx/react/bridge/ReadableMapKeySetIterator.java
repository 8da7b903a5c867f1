// Stand-in for the Lynx renderer SDK (com.lynx): iterator over a map's keys.
package com.lynx.react.bridge;

public interface ReadableMapKeySetIterator {
    boolean hasNextKey();

    String nextKey();
}
