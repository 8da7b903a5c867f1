// Stand-in for the drama SDK's bus event "card cover loaded" (djx model.entity.g): carries the card position.
package com.bytedance.sdk.djx.model.entity;

import com.evsaria.android.sp_module.shortplay.eventbus.QueueEntry;

public class g extends QueueEntry {
    /** Adapter position of the card whose cover finished loading. */
    public final int a;

    public g(int position) {
        this.a = position;
    }

    /** Posts this event on the bus (main-thread delivery). */
    public g e() {
        enqueue();
        return this;
    }
}
