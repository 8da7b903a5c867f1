/*
 * Mutable pair of a connection state and the ping interval reported by the server. Both update
 * methods change this object in place and return it, so calls can be chained.
 */
package com.ss.android.websocket.ws;

public class WebSocketStatus {
    private ConnectState mConnectState;
    private long mPingIntervalFromServer;

    public WebSocketStatus(ConnectState connectState, long pingIntervalFromServer) {
        mConnectState = connectState;
        mPingIntervalFromServer = pingIntervalFromServer;
    }

    public WebSocketStatus updateConnectState(ConnectState connectState) {
        mConnectState = connectState;
        return this;
    }

    public ConnectState getConnectState() {
        return mConnectState;
    }

    public WebSocketStatus updatePingIntervalFromServer(long interval) {
        mPingIntervalFromServer = interval;
        return this;
    }

    public long getPingIntervalFromServer() {
        return mPingIntervalFromServer;
    }

    /**
     * States a connection can be in. WebSocketInst reports a URL it has no state for as CLOSED.
     */
    public enum ConnectState {
        // 正在打开
        OPENING,
        // 已经连接
        CONNECTED,
        // 正在关闭
        CLOSING,
        // 等待重连
        RETRY_WAITING,
        // 已经关闭
        CLOSED
    }
}
