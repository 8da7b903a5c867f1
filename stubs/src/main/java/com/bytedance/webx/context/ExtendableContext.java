// Stand-in for the WebX SDK (com.bytedance.webx.context.ExtendableContext): the items (extensions ...) of one WebX
// container, one per class; extend() binds an extension to the container.
package com.bytedance.webx.context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExtendableContext {
    private final Map<Class<?>, IContextItem> items = new ConcurrentHashMap<>();
    /** The container the extensions extend; null for a context of no container. */
    private Object owner;

    public ExtendableContext() {
    }

    public ExtendableContext(Object owner) {
        this.owner = owner;
    }

    /** Adds an extension to the container: kept by its class and bound to the container. */
    public void extend(com.bytedance.webx.AbsExtension<?> extension) {
        if (extension == null) {
            return;
        }
        putItem(extension.getClass(), extension);
        new com.bytedance.webx.AbsExtension.CreateHelper().bindExtension(owner, (com.bytedance.webx.AbsExtension<Object>) extension);
    }

    /** Same as extend. */
    public void a(com.bytedance.webx.AbsExtension<?> extension) {
        extend(extension);
    }

    public void putItem(Class<?> key, IContextItem item) {
        items.put(key, item);
    }

    public IContextItem getItem(Class<?> key) {
        return items.get(key);
    }
}
