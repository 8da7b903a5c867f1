// Stand-in for a godzilla SDK built-in fix (sysopt-jit): a platform bug that Robolectric does not have, so
// the plugin only takes part (it handles no exception itself).
package com.bytedance.platform.godzilla.sysopt;

public class a extends com.bytedance.platform.godzilla.plugin.a {
    @Override
    public String b() {
        return "sysopt-jit";
    }

}
