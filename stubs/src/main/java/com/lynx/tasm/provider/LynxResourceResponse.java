// Stand-in for the Lynx renderer SDK (com.lynx): a typed answer: the data, or an error code and cause.
package com.lynx.tasm.provider;

public class LynxResourceResponse<T> {
    public static final int SUCCESS = 0;
    private final int code;
    private final T data;
    private final Throwable error;

    private LynxResourceResponse(int code, T data, Throwable error) {
        this.code = code;
        this.data = data;
        this.error = error;
    }

    public static <T> LynxResourceResponse<T> success(T data) {
        return new LynxResourceResponse<>(SUCCESS, data, null);
    }

    public static <T> LynxResourceResponse<T> failed(int code, Throwable error) {
        return new LynxResourceResponse<>(code, null, error);
    }

    public boolean success() {
        return code == SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public Throwable getError() {
        return error;
    }
}
