// Stand-in for TTNet's Cronet layer (com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException): a transport failure.
package com.bytedance.frameworks.baselib.network.http.cronet.impl;

import java.io.IOException;

public class CronetIOException extends IOException {
    private final int statusCode;

    public CronetIOException(Throwable cause, int statusCode) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
