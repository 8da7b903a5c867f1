// Stand-in for the Lynx renderer SDK (com.lynx): answers typed resource requests of a view.
package com.lynx.tasm.provider;

public abstract class LynxResourceProvider<T, R> {
    public abstract void request(LynxResourceRequest<T> request, LynxResourceCallback<R> callback);
}
