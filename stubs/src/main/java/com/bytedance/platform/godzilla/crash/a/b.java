// Stand-in for a godzilla SDK built-in fix (crash-parcel): a platform bug that Robolectric does not have, so
// the plugin only takes part (it handles no exception itself).
package com.bytedance.platform.godzilla.crash.a;

public class b extends com.bytedance.platform.godzilla.plugin.c {
    @Override
    public String b() {
        return "crash-parcel";
    }

    @Override
    public boolean a(Thread thread, Throwable throwable) {
        return false;
    }
}
