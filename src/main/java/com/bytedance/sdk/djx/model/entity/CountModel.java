/*
 * QueueEntry carrying one public, mutable int count set by the constructor.
 */
package com.bytedance.sdk.djx.model.entity;

import com.evsaria.android.sp_module.shortplay.eventbus.QueueEntry;

public final class CountModel extends QueueEntry {

    public int count;

    public CountModel(int cnt) {
        this.count = cnt;
    }

}
