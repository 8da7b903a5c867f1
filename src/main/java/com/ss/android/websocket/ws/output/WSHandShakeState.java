package com.ss.android.websocket.ws.output;

/**
 * Why opening a socket failed: the HTTP status of the handshake (0 when none was received) and
 * the error text.
 */
public class WSHandShakeState {
    private final int code;
    private final String message;

    public WSHandShakeState(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
