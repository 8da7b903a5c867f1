// Stand-in for the JsBridge SDK (com.bytedance.sdk.bridge): how one parameter of an indexed bridge method is filled: the context (kind 1), or a JSON key (kind 0)
// with its type, default and whether it must be present.
package com.bytedance.sdk.bridge;

public class BridgeParam2 {
    public static final int KIND_PARAM = 0;
    public static final int KIND_CONTEXT = 1;
    public final int kind;
    public final Class<?> type;
    public final String key;
    public final Object defaultValue;
    public final boolean required;

    public BridgeParam2(int kind) {
        this(kind, null, null, null, false);
    }

    public BridgeParam2(int kind, Class<?> type, String key, Object defaultValue, boolean required) {
        this.kind = kind;
        this.type = type;
        this.key = key;
        this.defaultValue = defaultValue;
        this.required = required;
    }
}
