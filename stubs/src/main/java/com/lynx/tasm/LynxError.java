// Stand-in for the Lynx renderer SDK (com.lynx): an error reported by a Lynx view.
package com.lynx.tasm;

public class LynxError {
    private final int errorCode;
    private final String msg;

    public LynxError(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "{\"code\":" + errorCode + ",\"msg\":" + org.json.JSONObject.quote(String.valueOf(msg)) + "}";
    }
}
