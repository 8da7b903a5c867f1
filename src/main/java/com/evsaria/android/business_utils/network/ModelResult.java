package com.evsaria.android.business_utils.network;

/**
 * The outcome of a request: a status code (0 = success), the server's description, the parsed
 * data, and optionally the exception that failed it and an extra object for the caller.
 * Codes of failures made on the device: NETWORK_ERROR (request failed), NETWORK_NOT_AVAILABLE (no
 * connection), DATA_ERROR (answer unreadable), NO_MORE (nothing more to load).
 */
public class ModelResult<T> {
    public static final int SUCCESS = 0;
    public static final int NETWORK_ERROR = 10000000;
    public static final int NETWORK_NOT_AVAILABLE = 10000001;
    public static final int DATA_ERROR = 10000002;
    public static final int NO_MORE = 10000003;

    private final int statusCode;
    private final String description;
    private final T data;
    private Throwable exception;
    private Object extra;
    /** Which request gave this result (its URL), for logs. */
    private String requestId;

    public ModelResult(int statusCode, String description, T data) {
        this.statusCode = statusCode;
        this.description = description;
        this.data = data;
    }

    public ModelResult(int statusCode, String description, T data, Object extra) {
        this(statusCode, description, data);
        this.extra = extra;
    }

    public static <T> ModelResult<T> getSuccess(String description, T data) {
        return new ModelResult<>(SUCCESS, description, data);
    }

    public static <T> ModelResult<T> getError(int statusCode, String description, T data) {
        return new ModelResult<>(statusCode, description, data);
    }

    public static <T> ModelResult<T> getNetworkError() {
        return new ModelResult<>(NETWORK_ERROR, "", null);
    }

    public static <T> ModelResult<T> getNetworkNotAvailableError() {
        return new ModelResult<>(NETWORK_NOT_AVAILABLE, "", null);
    }

    public static <T> ModelResult<T> getDataError() {
        return new ModelResult<>(DATA_ERROR, "", null);
    }

    /** A copy of result (code, description, exception, extra) carrying other data. */
    public static <T> ModelResult<T> replaceData(ModelResult<?> result, T data) {
        ModelResult<T> copy = new ModelResult<>(result.statusCode, result.description, data);
        copy.exception = result.exception;
        copy.extra = result.extra;
        return copy;
    }

    public boolean isSuccess() {
        return statusCode == SUCCESS;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getDescription() {
        return description;
    }

    public T getData() {
        return data;
    }

    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public String toString() {
        return "ModelResult{statusCode=" + statusCode + ", description=" + description + ", data=" + data + "}";
    }
}
