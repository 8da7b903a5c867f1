/*
 * An immutable result of one host network call, filled through Builder and built once. BaseRequest
 * and ExcitingVideoNetClient both use isSuccessful to choose between reading the HTTP body and
 * reporting the error code and message.
 */
package com.ss.android.excitingvideo.model;

/** The host network's answer to an SDK request: HTTP code and body, or the server's error code and message. */
public class Response {
    private final int httpCode;
    private final String httpBody;
    private final int errorCode;
    private final String errorMessage;
    private final String requestId;

    private Response(Builder b) {
        httpCode = b.httpCode;
        httpBody = b.httpBody;
        errorCode = b.errorCode;
        errorMessage = b.errorMessage;
        requestId = b.requestId;
    }

    public int getHttpCode() { return httpCode; }
    public String getHttpBody() { return httpBody; }
    public int getErrorCode() { return errorCode; }
    public String getErrorMessage() { return errorMessage; }
    public String getRequestId() { return requestId; }

    /**
     * Both checks must hold. For example, 204 with error code 0 passes, 200 with error code 5
     * fails, and a Builder that never set httpCode leaves it at 0 and fails.
     */
    public boolean isSuccessful() {
        return errorCode == 0 && httpCode >= 200 && httpCode < 300;
    }

    /**
     * Fields never set keep Java defaults (0 or null), and build passes them through as they are.
     */
    public static class Builder {
        private int httpCode;
        private String httpBody;
        private int errorCode;
        private String errorMessage;
        private String requestId;

        public Builder httpCode(int code) { httpCode = code; return this; }
        public Builder httpBody(String body) { httpBody = body; return this; }
        public Builder errorCode(int code) { errorCode = code; return this; }
        public Builder errorMessage(String msg) { errorMessage = msg; return this; }
        public Builder requestId(String id) { requestId = id; return this; }

        public Response build() { return new Response(this); }
    }
}
