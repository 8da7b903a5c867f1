// Stand-in for the Lynx renderer SDK (com.lynx): receives a typed answer.
package com.lynx.tasm.provider;

public class LynxResourceCallback<T> {
    public void onResponse(LynxResourceResponse<T> response) {
    }
}
