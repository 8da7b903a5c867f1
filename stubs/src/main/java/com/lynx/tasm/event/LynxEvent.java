// Stand-in for the Lynx renderer SDK (com.lynx): an event aimed at one element (by its sign).
package com.lynx.tasm.event;

import java.util.HashMap;
import java.util.Map;

public class LynxEvent {
    private final int tag;
    private final String name;

    public LynxEvent(int tag, String name) {
        this.tag = tag;
        this.name = name;
    }

    public int getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> eventParams() {
        return new HashMap<>();
    }
}
