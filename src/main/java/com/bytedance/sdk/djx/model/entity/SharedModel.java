/*
 * QueueEntry subclass without fields, built only through getInstance, which returns a new object
 * on each call.
 */
package com.bytedance.sdk.djx.model.entity;

import com.evsaria.android.sp_module.shortplay.eventbus.QueueEntry;

public class SharedModel extends QueueEntry {
    public static SharedModel getInstance() {
        return new SharedModel();
    }

    private SharedModel() {}
}
