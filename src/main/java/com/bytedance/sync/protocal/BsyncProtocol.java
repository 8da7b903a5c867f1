package com.bytedance.sync.protocal;

/**
 * One message of the sync protocol as received in a batch: the event it answers, its bucket,
 * its cursor and payload.
 */
public class BsyncProtocol {
    public AppEventType event;
    public Bucket bucket;
    public long cursor;
    public byte[] payload;
}
