package com.bytedance.sync.model;

/**
 * How a sync item's data is stored: as sent (ORIGIN) or as a diff against the previous one.
 */
public enum DataType {
    ORIGIN(0),
    DIFF(1);

    private final int value;

    DataType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Null for an unknown number.
     */
    public static DataType fromValue(int value) {
        for (DataType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
