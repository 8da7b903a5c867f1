// Stand-in for a godzilla SDK built-in fix (anr-finalizer): a platform bug that Robolectric does not have, so
// the plugin only takes part (it handles no exception itself).
package com.bytedance.platform.godzilla.anr;

public class a_2 extends com.bytedance.platform.godzilla.plugin.a {
    @Override
    public String b() {
        return "anr-finalizer";
    }

}
