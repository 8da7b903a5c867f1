/*
 * Immutable QueueEntry holding an int count and a boolean flag, both fixed in the constructor and
 * exposed only through getters.
 */
package com.bytedance.sdk.djx.model.entity;

import com.evsaria.android.sp_module.shortplay.eventbus.QueueEntry;

public final class PositionFlagModel extends QueueEntry {

    private int count;
    private boolean enabled;

    public PositionFlagModel(int cnt, boolean enabled) {
        this.count = cnt;
        this.enabled = enabled;
    }

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
