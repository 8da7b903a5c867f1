// Stand-in for the Lynx renderer SDK (com.lynx): an element's event with a parameter map.
package com.lynx.tasm.event;

import java.util.HashMap;
import java.util.Map;

public class LynxCustomEvent extends LynxEvent {
    private final Map<String, Object> params = new HashMap<>();

    public LynxCustomEvent(int tag, String name) {
        super(tag, name);
    }

    public LynxCustomEvent(int tag, String name, Map<String, ?> params) {
        super(tag, name);
        if (params != null) {
            this.params.putAll(params);
        }
    }

    public String paramsName() {
        return "params";
    }

    @Override
    public Map<String, Object> eventParams() {
        return new HashMap<>(params);
    }
}
