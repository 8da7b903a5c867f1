// Stand-in for the WebX SDK (com.bytedance.webx.context.ExtendableContext): the items (extensions ...) of one WebX
// container, one per class; extend binds an extension to the container.
package com.bytedance.webx.context;

import com.bytedance.webx.AbsExtension;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExtendableContext {
    private final Map<Class<?>, IContextItem> items = new ConcurrentHashMap<>();
    private final Object owner;

    public ExtendableContext(Object owner) {
        this.owner = owner;
    }

    /** Keeps extension under its class and binds it to this context's container. */
    public void extend(AbsExtension<?> extension) {
        putItem(extension.getClass(), extension);
        extension.bind(owner);
    }

    /** Same as extend. */
    public void a(AbsExtension<?> extension) {
        extend(extension);
    }

    public void putItem(Class<?> key, IContextItem item) {
        items.put(key, item);
    }

    public IContextItem getItem(Class<?> key) {
        return items.get(key);
    }
}
