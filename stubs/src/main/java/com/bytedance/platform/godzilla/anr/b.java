// Stand-in for a godzilla SDK built-in fix (anr-sp-queue): a platform bug that Robolectric does not have, so
// the plugin only takes part (it handles no exception itself).
package com.bytedance.platform.godzilla.anr;

public class b extends com.bytedance.platform.godzilla.plugin.a {
    @Override
    public String b() {
        return "anr-sp-queue";
    }

}
