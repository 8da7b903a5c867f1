// Stand-in for the Lynx renderer SDK (com.lynx): an element's event whose parameters sit under "detail".
package com.lynx.tasm.event;

import java.util.HashMap;
import java.util.Map;

public class LynxDetailEvent extends LynxCustomEvent {
    private final Map<String, Object> detail = new HashMap<>();

    public LynxDetailEvent(int tag, String name) {
        super(tag, name);
    }

    public void addDetail(String key, Object value) {
        detail.put(key, value);
    }

    @Override
    public String paramsName() {
        return "detail";
    }

    @Override
    public Map<String, Object> eventParams() {
        return new HashMap<>(detail);
    }
}
