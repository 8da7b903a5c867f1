/*
 * The numbers are the wire values. ADAPTER lets Wire messages encode and decode this field through
 * fromValue.
 */
package com.bytedance.sync.protocal;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Which data a sync cursor belongs to: the device's or the signed-in user's.
 */
public enum Bucket implements WireEnum {
    Device(0),
    User(1);

    public static final ProtoAdapter<Bucket> ADAPTER = new BucketAdapter();

    private final int value;

    Bucket(int value) {
        this.value = value;
    }

    public static Bucket fromValue(int value) {
        switch (value) {
            case 0: return Device;
            case 1: return User;
            // Unknown numbers give null rather than an exception.
            default: return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }

    private static final class BucketAdapter extends EnumAdapter<Bucket> {
        BucketAdapter() {
            super(Bucket.class);
        }

        @Override
        protected Bucket fromValue(int value) {
            // Wire's decoding uses this same mapping, so 0 and 1 are the only numbers that decode.
            return Bucket.fromValue(value);
        }
    }
}
