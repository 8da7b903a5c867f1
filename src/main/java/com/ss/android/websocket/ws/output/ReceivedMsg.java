package com.ss.android.websocket.ws.output;

import java.nio.charset.StandardCharsets;

/**
 * One message received on a socket: its type (the frame's method), sequence id and payload.
 */
public class ReceivedMsg {
    private final String url;
    private final int msgType;
    private final long seqId;
    private final byte[] payload;

    public ReceivedMsg(String url, int msgType, long seqId, byte[] payload) {
        this.url = url;
        this.msgType = msgType;
        this.seqId = seqId;
        this.payload = payload == null ? new byte[0] : payload;
    }

    public String getUrl() {
        return url;
    }

    public int getMsgType() {
        return msgType;
    }

    public long getSeqId() {
        return seqId;
    }

    public byte[] getPayload() {
        return payload;
    }

    /** The payload read as UTF-8 text. */
    public String getPayloadString() {
        return new String(payload, StandardCharsets.UTF_8);
    }
}
