// Stand-in for the Lynx renderer SDK (com.lynx): a view's theme (key/value pairs such as mode=light).
package com.lynx.tasm.b;

import java.util.HashMap;
import java.util.Map;

public class a {
    private final Map<String, String> values = new HashMap<>();

    public boolean update(String key, String value) {
        if (key == null) return false;
        values.put(key, value);
        return true;
    }

    public String get(String key) {
        return values.get(key);
    }
}
