// Stand-in for a godzilla SDK built-in fix (crash-webview): a platform bug that Robolectric does not have, so
// the plugin only takes part (it handles no exception itself).
package com.bytedance.platform.godzilla.crash;

public class a_2 extends com.bytedance.platform.godzilla.plugin.c {
    @Override
    public String b() {
        return "crash-webview";
    }

    @Override
    public boolean a(Thread thread, Throwable throwable) {
        return false;
    }
}
