/*
 * Read-only frame: sequence id, payload bytes and method code.
 */
package com.ss.android.websocket.internal;

public interface IFrame {

    long getSeqId();

    byte[] getPayload();

    int getMethod();

}
