// Stand-in for the Lynx renderer SDK (com.lynx): an event an element's page listens to.
package com.lynx.tasm.event;

public class EventsListener {
    public final String name;
    public final String type;

    public EventsListener(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
