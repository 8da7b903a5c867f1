// Stand-in for the Lynx renderer SDK (com.lynx): delivers events from native elements to the page.
package com.lynx.tasm;

import com.lynx.tasm.event.LynxCustomEvent;
import com.lynx.tasm.event.LynxEvent;

import java.util.ArrayList;
import java.util.List;

public class EventEmitter {
    private final List<LynxEvent> sent = new ArrayList<>();

    public void sendCustomEvent(LynxEvent event) {
        if (event != null) {
            sent.add(event);
        }
    }

    /** The events sent so far, oldest first. */
    public List<LynxEvent> getSentEvents() {
        return new ArrayList<>(sent);
    }
}
