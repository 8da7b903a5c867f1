// Stand-in for the WebX SDK (com.bytedance.webx.context.ExtendableContext): the items (extensions ...) of one WebX
// container, one per class.
package com.bytedance.webx.context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExtendableContext {
    private final Map<Class<?>, IContextItem> items = new ConcurrentHashMap<>();

    public void putItem(Class<?> key, IContextItem item) {
        items.put(key, item);
    }

    public IContextItem getItem(Class<?> key) {
        return items.get(key);
    }
}
