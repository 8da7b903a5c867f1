package com.bytedance.sync.model;

/**
 * One stored business item of a sync: its business id, cursor and data.
 */
public class SyncItem {
    public long syncId;
    public String business;
    public long cursor;
    public DataType dataType = DataType.ORIGIN;
    public byte[] data;
}
