// Stand-in for the system optimizer's "suspend by peer" fix (com.bytedance.sysoptimizer): a fix
// for an ART thread-suspension timeout that Robolectric does not have; start reports whether the
// fix is now on.
package com.bytedance.sysoptimizer;

import android.content.Context;

public final class SuspendByPeerOpt {
    private static volatile boolean started;

    private SuspendByPeerOpt() {
    }

    public static boolean start(Context context, boolean debug) {
        started = context != null;
        return started;
    }
}
