// Stand-in for the Lynx renderer SDK (com.lynx): a JS callback.
package com.lynx.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
