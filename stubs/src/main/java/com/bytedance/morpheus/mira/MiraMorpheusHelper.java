// Stand-in for the Morpheus plugin-update SDK's Mira helper: c() asks for the plugin config
// through the host adapter; with no plugin server here nothing is downloaded.
package com.bytedance.morpheus.mira;

public final class MiraMorpheusHelper {
    private static volatile int checks;

    private MiraMorpheusHelper() {
    }

    public static void c() {
        checks++;
    }

    public static int checkCount() {
        return checks;
    }
}
