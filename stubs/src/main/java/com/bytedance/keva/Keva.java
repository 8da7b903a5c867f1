// Stand-in for the Keva key-value store (com.bytedance.keva.Keva): no Keva storage exists here, so no
// SharedPreferences repo has been ported to it.
package com.bytedance.keva;

public final class Keva {
    private Keva() {
    }

    /** Whether the repo's data was moved from SharedPreferences into Keva: never, in this stand-in. */
    public static boolean isRepoPorted(String repoName) {
        return false;
    }
}
