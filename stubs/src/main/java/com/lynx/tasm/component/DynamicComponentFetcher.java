// Stand-in for the Lynx renderer SDK (com.lynx): fetches the bytes of a component a template loads at run time.
package com.lynx.tasm.component;

public interface DynamicComponentFetcher {
    interface LoadedHandler {
        void onComponentLoaded(byte[] data, Throwable error);
    }

    void loadDynamicComponent(String url, LoadedHandler handler);
}
