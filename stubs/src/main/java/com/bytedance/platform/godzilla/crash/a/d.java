// Stand-in for a godzilla SDK built-in fix (crash-resources): a platform bug that Robolectric does not have, so
// the plugin only takes part (it handles no exception itself).
package com.bytedance.platform.godzilla.crash.a;

public class d extends com.bytedance.platform.godzilla.plugin.c {
    @Override
    public String b() {
        return "crash-resources";
    }

    @Override
    public boolean a(Thread thread, Throwable throwable) {
        return false;
    }
}
