// Stand-in for the WebX SDK (com.bytedance.webx.IManager): a manager of WebX containers; makes a container view of
// the asked class through its (Context) constructor.
package com.bytedance.webx;

import android.content.Context;

public interface IManager {
    default <T> T createContainer(Context context, Class<T> containerClass) {
        try {
            return containerClass.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create container " + containerClass.getName(), e);
        }
    }
}
