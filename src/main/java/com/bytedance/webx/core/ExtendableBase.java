/*
 * Holds an ExtendableContext and looks up extensions in it by class, handing back the stored item
 * only when it is an instance of the requested type.
 */
package com.bytedance.webx.core;

import com.bytedance.webx.IExtension;
import com.bytedance.webx.context.ExtendableContext;
import com.bytedance.webx.context.IContextItem;

public class ExtendableBase {
    protected ExtendableContext extendableContext;

    public void setExtendableContext(ExtendableContext extendableContext) {
        this.extendableContext = extendableContext;
    }

    public ExtendableContext getExtendableContext() {
        return extendableContext;
    }

    /**
     * Returns null when the context has no matching item or the item has another type; calling
     * this before setExtendableContext throws NullPointerException.
     */
    public <T extends IExtension> T getExtension(Class<T> cls) {
        IContextItem item = extendableContext.getItem(cls);
        if (cls.isInstance(item)) {
            return (T) item;
        }
        return null;
    }
}
