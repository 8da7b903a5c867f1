/*
 * Wire protobuf enum of app events, each bound to its wire integer from 0 to 4. fromValue maps an
 * integer back to its constant and returns null for anything else. The nested EnumAdapter
 * delegates to it, so ADAPTER can encode and decode the enum inside Wire messages.
 */
package com.bytedance.sync.protocal;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum AppEventType implements WireEnum {

    Startup(0),

    Login(1),

    Logout(2),

    Switch2Foreground(3),

    SyncHeartbeat(4);

    private final int value;

    public static final ProtoAdapter<AppEventType> ADAPTER = new AppEventTypeAdapter();

    private AppEventType(int value) {
        this.value = value;
    }
    public static AppEventType fromValue(int value) {
        switch (value) {
            case 0: return Startup;
            case 1: return Login;
            case 2: return Logout;
            case 3: return Switch2Foreground;
            case 4: return SyncHeartbeat;
            // Unknown values yield null rather than an exception; e.g. fromValue(7) returns null.
            default: return null;
        }
    }

    @Override
    public int getValue() {
        return this.value;
    }

    private static final class AppEventTypeAdapter extends EnumAdapter<AppEventType> {
        AppEventTypeAdapter() {
            super(AppEventType.class);
        }

        @Override
        protected AppEventType fromValue(int value) {
            return AppEventType.fromValue(value);
        }
    }
}
