// Stand-in for the drama SDK's bus event "card bound" (djx model.entity.h): carries the card position.
package com.bytedance.sdk.djx.model.entity;

import com.evsaria.android.sp_module.shortplay.eventbus.QueueEntry;

public class h extends QueueEntry {
    /** Adapter position of the card that was bound. */
    public final int a;

    public h(int position) {
        this.a = position;
    }

    /** Posts this event on the bus (main-thread delivery). */
    public h e() {
        enqueue();
        return this;
    }
}
