// Stand-in for the Lynx renderer SDK (com.lynx): how a measured size is bounded.
package com.lynx.tasm.behavior.shadow;

public enum MeasureMode {
    UNDEFINED, EXACTLY, AT_MOST;

    public static MeasureMode fromInt(int value) {
        switch (value) {
            case 1:
                return EXACTLY;
            case 2:
                return AT_MOST;
            default:
                return UNDEFINED;
        }
    }
}
