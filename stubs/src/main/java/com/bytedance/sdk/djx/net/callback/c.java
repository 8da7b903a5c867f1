// Stand-in for the drama SDK's (com.bytedance.sdk.djx) request callback (obfuscated name c): one of the
// two methods is called once, on the main thread.
package com.bytedance.sdk.djx.net.callback;

public interface c<T> {
    /** The request succeeded. */
    void a(T data);

    /** The request failed: the server's code and message, or a negative code for a network error. */
    void a(int code, String msg, T data);
}
