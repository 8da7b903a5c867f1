/*
 * Wraps a response's InputStream, counting the bytes read and marking the body finished at end of
 * stream and closed on close. getRawData drains what is left of the stream once, caches the bytes
 * and closes the stream; getString decodes that cache as UTF-8, and toJsonObject parses the
 * string. Bytes already taken through read() before getRawData are not part of the cached data.
 */
package com.bytedance.awemeopen.servicesapi.network;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Web 响应 body
 *
 * Kept in Java: its users reach each value both as a getter and as a property
 * (getContentType() / contentType, getIsClosed() / isClosed, getRawData() / rawData).
 */
public class ResponseBody2 extends InputStream {
    private final String TAG = "BdpResponseBody";

    private final String contentType;
    private final long contentLength;
    private final InputStream real;

    /**
     * Set only when read() returns -1, so a body closed before its end stays unfinished.
     */
    private boolean finished = false;
    private boolean closed = false;
    private long readLength = 0L;
    /**
     * Null until the first getRawData; from then on it is never null.
     */
    private byte[] rawData = null;
    private String text = null;

    public ResponseBody2(String contentType, long contentLength, InputStream real) {
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.real = real;
    }

    public String getContentType() {
        return contentType;
    }

    public long getContentLength() {
        return contentLength;
    }

    @Override
    public int read() throws IOException {
        int b = real.read();
        if (b != -1) {
            readLength++;
        } else {
            finished = true;
        }
        return b;
    }

    @Override
    public void close() throws IOException {
        closed = true;
        real.close();
    }

    /**
     * Reports the outcome as a boolean instead of throwing, so getRawData can close in its finally
     * block.
     */
    public boolean closeQuietly() {
        try {
            close();
            return true;
        } catch (Throwable t) {
            logError("close failed " + t.getMessage());
            return false;
        }
    }

    public boolean getIsClosed() {
        return closed;
    }

    // Reads the remaining stream once and caches the bytes; the stream is closed afterwards
    public byte[] getRawData() {
        if (rawData != null) {
            return rawData;
        }
        // A closed body with nothing cached gives a fresh empty array each time; nothing is cached
        // here.
        if (getIsClosed()) {
            logError("getRawData fail: close " + closed + ", finish " + finished);
            return new byte[0];
        }
        try {
            rawData = StreamUtils.readAllBytes(this);
        } catch (Throwable t) {
            logError("getRawData fail: " + t.getMessage() + " close " + closed + ", finish " + finished);
        } finally {
            // Runs on success too, so after this call the cached array is the only copy of the
            // body.
            closeQuietly();
        }
        // A failed read is cached as an empty array, so later calls do not retry.
        if (rawData == null) {
            rawData = new byte[0];
        }
        return rawData;
    }

    public String getString() {
        if (text != null) {
            return text;
        }
        // Decoded as UTF-8; the text is cached after the first call.
        text = new String(getRawData(), java.nio.charset.StandardCharsets.UTF_8);
        return text;
    }

    public JSONObject toJsonObject() {
        JSONObject obj;
        try {
            obj = new JSONObject(getString());
        } catch (Throwable t) {
            // An empty body or text that is not JSON yields null rather than an exception.
            obj = null;
        }
        return obj;
    }

    public boolean getIsFinished() {
        return finished;
    }

    @Override
    public String toString() {
        return "BdpResponseBody(contentType='" + contentType + "', contentLength=" + contentLength
                + ", finished=" + finished
                + ", closed=" + closed + ", readLength=" + readLength + ")";
    }

    private void logError(String message) {
    }
}
