// Stand-in for the socialbase network library (com.ss.android.socialbase.basenetwork.model.HttpException): a non-2xx answer.
package com.ss.android.socialbase.basenetwork.model;

import java.io.IOException;

public class HttpException extends IOException {
    private final int statusCode;

    public HttpException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
