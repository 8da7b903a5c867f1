/*
 * Plain holder pairing a list of protocol messages with a hasMore flag.
 */
package com.bytedance.sync.model;

import com.bytedance.sync.protocal.BsyncProtocol;

import java.util.List;

public class SyncBatch {
    public List<BsyncProtocol> protocols;
    public boolean hasMore;
}
