package com.ss.android.websocket.ws;

import com.ss.android.websocket.ws.output.ReceivedMsg;
import com.ss.android.websocket.ws.output.WSHandShakeState;

/**
 * Receives lifecycle events for every socket. Each event carries the url, so one callback can
 * serve several sockets at once.
 */
public interface WebSocketCallback {

    /**
     * Socket打开的回调
     *
     * @param url        socket的url
     * @param extraParam 调用open接口时传入的额外参数
     */
    void onOpen(String url, String extraParam);

    /**
     * Socket关闭回调
     *
     * @param code   关闭码
     * @param reason 关闭原因
     * @param url    该socket对应的url
     */
    void onClosed(int code, String reason, String url);

    /**
     * Socket连接状态变化的回调
     *
     * @param url      该socket对应的url
     * @param newState 新的连接状态
     */
    void onConnectStatusChanged(String url, WebSocketStatus.ConnectState newState);

    /**
     * Socket连接失败的通知
     *
     * @param url   该socket对应的url
     * @param state 连接错误的具体信息
     */
    void onFailed(String url, WSHandShakeState state);

    /**
     * Message listener. WebSocketInst registers it per message type, and each type holds a single
     * listener.
     */
    interface IWSMsgListener{
        /**
         * 接收到消息的回调
         * @param receivedMsg  接到消息的内容
         */
        void onMsgReceived(ReceivedMsg receivedMsg);
    }
}
