// Stand-in for the Mira plugin framework's hidden-API ("flipped") unlock (obfuscated name kept):
// the JVM has no hidden-API restriction, so there is nothing to unlock.
package com.bytedance.mira.plugin.hook.flipped;

public final class a {
    private static volatile boolean done;

    private a() {
    }

    public static void a() {
        done = true;
    }
}
