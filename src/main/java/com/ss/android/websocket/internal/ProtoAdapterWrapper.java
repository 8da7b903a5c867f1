/*
 * Holds one Wire ProtoAdapter in a static field, and getAdapter returns null until initWrapper
 * runs.
 */
package com.ss.android.websocket.internal;

import com.squareup.wire.ProtoAdapter;

public class ProtoAdapterWrapper {
    private static ProtoAdapter sAdapter;

    /**
     * Rejects null, and a later call replaces the adapter.
     */
    public static void initWrapper(ProtoAdapter adapter) {
        if (adapter == null) {
            throw new NullPointerException("adapter could not be null");
        }
        sAdapter = adapter;
    }

    public static ProtoAdapter getAdapter() {
        return sAdapter;
    }
}
