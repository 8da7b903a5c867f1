// Stand-in for the Lynx renderer SDK (com.lynx): receives the answer to a resource request.
package com.lynx.tasm.provider;

public interface LynxResCallback {
    void onSuccess(LynxResResponse response);

    void onFailed(LynxResResponse response);
}
