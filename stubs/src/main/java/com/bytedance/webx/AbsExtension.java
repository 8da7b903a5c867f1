// Stand-in for the WebX SDK (com.bytedance.webx.AbsExtension): an extension bound to one extendable (a WebX
// container or its client); once bound, onCreateExtendable lets it register listeners for the extendable's events.
package com.bytedance.webx;

public abstract class AbsExtension<T> implements IExtension {
    private T extendable;

    public T getExtendable() {
        return extendable;
    }

    /** Called once the extension is bound to its extendable. */
    public void onCreateExtendable(CreateHelper helper) {
    }

    /** Registers a listener for one of the extendable's events; higher priorities hear it first. */
    protected void register(String event, IEventListener listener, int priority) {
        if (extendable instanceof IListenerOwner) {
            ((IListenerOwner) extendable).addListener(event, listener, priority);
        }
    }

    /** A listener of an extendable's events, naming the extension it belongs to. */
    public interface IEventListener {
        AbsExtension<?> getExtension();
    }

    /** An extendable that takes event listeners. */
    public interface IListenerOwner {
        void addListener(String event, IEventListener listener, int priority);
    }

    /** Binds extensions to extendables. */
    public static class CreateHelper {
        @SuppressWarnings("unchecked")
        public <E> void bindExtension(E target, AbsExtension<? super E> extension) {
            if (target == null || extension == null) {
                return;
            }
            ((AbsExtension<E>) extension).extendable = target;
            extension.onCreateExtendable(this);
        }
    }
}
