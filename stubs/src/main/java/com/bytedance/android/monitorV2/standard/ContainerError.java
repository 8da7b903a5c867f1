// Stand-in for the hybrid monitor SDK (com.bytedance.android.monitorV2.standard.ContainerError): an error that a
// container reports to the monitor (code and message).
package com.bytedance.android.monitorV2.standard;

public class ContainerError {
    private final int code;
    private final String message;

    public ContainerError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
