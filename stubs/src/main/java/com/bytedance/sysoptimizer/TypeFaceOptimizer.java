// Stand-in for the system optimizer SDK (com.bytedance.sysoptimizer.TypeFaceOptimizer): the switch of the typeface
// cache; off unless the host turns it on.
package com.bytedance.sysoptimizer;

public final class TypeFaceOptimizer {
    private static volatile boolean enabled;

    private TypeFaceOptimizer() {
    }

    public static boolean getSwitch() {
        return enabled;
    }

    public static void setSwitch(boolean on) {
        enabled = on;
    }
}
