/*
 * QueueEntry holding one boolean flag that is false until set; setEnabled returns this so calls
 * can be chained.
 */
package com.bytedance.sdk.djx.model.entity;

import com.evsaria.android.sp_module.shortplay.eventbus.QueueEntry;

public class FlagModel extends QueueEntry {

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public FlagModel setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}
