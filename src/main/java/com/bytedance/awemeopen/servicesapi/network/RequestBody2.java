package com.bytedance.awemeopen.servicesapi.network;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A request body. Kept in Java: its users read the values both as getters and as properties
 * (getContentType() / contentType).
 */
public abstract class RequestBody2 {
    public abstract String getContentType();

    public abstract String getContentEncoding();

    /**
     * Both the length and the write may throw IOException.
     */
    public abstract long getContentLength() throws IOException;

    public abstract void writeTo(OutputStream output) throws IOException;
}
