// Stand-in for the drama SDK's (com.bytedance.sdk.djx) API response (obfuscated name a): the server's
// code, message and data, and the URL it came from.
package com.bytedance.sdk.djx.net.callback;

public class a<T> {
    private final int code;
    private final String msg;
    private final T data;
    private final String url;

    public a(int code, String msg, T data, String url) {
        this.code = code;
        this.msg = msg;
        this.data = data;
        this.url = url;
    }

    public int a() {
        return code;
    }

    public String b() {
        return msg;
    }

    /** The response's data. */
    public T d() {
        return data;
    }

    /** The URL the response came from. */
    public String h() {
        return url;
    }
}
