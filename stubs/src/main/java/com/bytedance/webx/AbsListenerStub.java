// Stand-in for the WebX SDK (com.bytedance.webx.AbsListenerStub): the base of the listener stubs extensions register;
// a stub finds its extendable (and so the next stub of an event) through its extension.
package com.bytedance.webx;

public abstract class AbsListenerStub {
    protected abstract AbsExtension getExtension();

    /** The stub after this one for event on this stub's extendable; null when this is the last. */
    protected AbsListenerStub nextOf(String event) {
        Object extendable = getExtension().getExtendable();
        return ((Extendable) extendable).getListenerChain().next(event, this);
    }
}
