// Stand-in for the WebX SDK (com.bytedance.webx.AbsExtension): an extension of one extendable (a WebViewContainer or one
// of its clients). When bound, its onCreateExtendable registers listener stubs for the extendable's events, each with a
// priority; a call on the extendable runs the stubs from the highest priority down, each stub's super call going on to
// the next one and the last to the extendable's own behaviour.
package com.bytedance.webx;

import android.content.Context;

public abstract class AbsExtension<T> implements IExtension {
    private T extendable;

    protected abstract void onCreateExtendable(CreateHelper helper);

    public T getExtendable() {
        return extendable;
    }

    /** The Context of the container this extension (or the client it extends) belongs to; null before binding. */
    public Context getContext() {
        return extendable instanceof Extendable ? ((Extendable) extendable).getContainerContext() : null;
    }

    protected void register(String event, AbsListenerStub listener, int priority) {
        ((Extendable) extendable).getListenerChain().add(event, listener, priority);
    }

    /** Binds this extension to extendable and lets it register its listeners. */
    public void bind(Object extendable) {
        @SuppressWarnings("unchecked")
        T target = (T) extendable;
        this.extendable = target;
        onCreateExtendable(new CreateHelper());
    }

    /** Handed to onCreateExtendable: binds further extensions to the container's clients. */
    public static class CreateHelper {
        public void bindExtension(Object extendable, AbsExtension<?> extension) {
            extension.bind(extendable);
        }
    }
}
