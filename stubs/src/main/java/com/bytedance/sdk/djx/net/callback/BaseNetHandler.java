// Stand-in for the drama SDK's (com.bytedance.sdk.djx) BaseNetHandler: a parsed API answer (code, message,
// request id and typed data).
package com.bytedance.sdk.djx.net.callback;

public class BaseNetHandler<T> {
    private int code = -1;
    private String message;
    private String requestId;
    private T data;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
