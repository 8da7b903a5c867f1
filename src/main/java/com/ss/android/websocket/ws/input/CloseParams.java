/*
 * Immutable holder for the URL that WebSocketInst.close sends to the service.
 */
package com.ss.android.websocket.ws.input;

public final class CloseParams {
    private final String url;

    public CloseParams(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
