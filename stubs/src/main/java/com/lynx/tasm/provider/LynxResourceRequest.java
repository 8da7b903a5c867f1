// Stand-in for the Lynx renderer SDK (com.lynx): a typed request for a resource (external scripts and the like).
package com.lynx.tasm.provider;

public class LynxResourceRequest<T> {
    private final String url;
    private final T params;

    public LynxResourceRequest(String url) {
        this(url, null);
    }

    public LynxResourceRequest(String url, T params) {
        this.url = url;
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public T getParams() {
        return params;
    }
}
