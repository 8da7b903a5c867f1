// Stand-in for the socialbase TTNet binding (com.ss.android.socialbase.basenetwork_ttnet.utils.TTNetUtils):
// sorts a request failure into a network error code.
package com.ss.android.socialbase.basenetwork_ttnet.utils;

import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

public final class TTNetUtils {
    public static final int ERROR_UNKNOWN = 1;
    public static final int ERROR_CONNECT_TIMEOUT = 2;
    public static final int ERROR_READ_TIMEOUT = 3;
    public static final int ERROR_IO = 4;
    public static final int ERROR_CONNECT = 5;
    public static final int ERROR_UNKNOWN_HOST = 6;
    public static final int ERROR_SOCKET = 7;
    public static final int ERROR_NO_ROUTE = 8;
    public static final int ERROR_SSL = 12;
    public static final int ERROR_CANCELED = 20;

    private TTNetUtils() {
    }

    /**
     * Returns the error code of throwable (its cause chain is walked). When remoteIp has room, its
     * first slot gets the address in the message of a connect failure, if any.
     */
    public static int checkHttpRequestException(Throwable throwable, String[] remoteIp) {
        Throwable t = throwable;
        while (t instanceof CronetIOException && t.getCause() != null && t.getCause() != t) {
            t = t.getCause();
        }
        if (t == null) {
            return ERROR_UNKNOWN;
        }
        if (t instanceof SocketTimeoutException) {
            String message = t.getMessage();
            return message != null && message.toLowerCase(java.util.Locale.ROOT).contains("connect")
                    ? ERROR_CONNECT_TIMEOUT : ERROR_READ_TIMEOUT;
        }
        if (t instanceof UnknownHostException) {
            return ERROR_UNKNOWN_HOST;
        }
        if (t instanceof ConnectException) {
            if (remoteIp != null && remoteIp.length > 0 && t.getMessage() != null) {
                remoteIp[0] = t.getMessage();
            }
            return ERROR_CONNECT;
        }
        if (t instanceof NoRouteToHostException) {
            return ERROR_NO_ROUTE;
        }
        if (t instanceof SSLException) {
            return ERROR_SSL;
        }
        if (t instanceof SocketException) {
            return ERROR_SOCKET;
        }
        if (t instanceof InterruptedIOException) {
            return "Canceled".equals(t.getMessage()) ? ERROR_CANCELED : ERROR_READ_TIMEOUT;
        }
        if (t instanceof java.io.IOException) {
            return ERROR_IO;
        }
        return ERROR_UNKNOWN;
    }
}
