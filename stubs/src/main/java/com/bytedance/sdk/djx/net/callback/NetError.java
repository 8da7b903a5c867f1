// Stand-in for the drama SDK's (com.bytedance.sdk.djx) NetError: messages for the client-side error codes.
package com.bytedance.sdk.djx.net.callback;

public final class NetError {
    private NetError() {
    }

    public static String getMessage(int code) {
        switch (code) {
            case -1:
                return "network error";
            case -2:
                return "response parse error";
            case -3:
                return "no token";
            default:
                return "error " + code;
        }
    }
}
