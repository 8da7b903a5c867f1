// Stand-in for the rifle base runtime SDK (obfuscated com.bytedance.ies.android.base.runtime.a_2.a): short accessor of the host context depend.
package com.bytedance.ies.android.base.runtime.a_2;

import com.bytedance.ies.android.base.runtime.BaseRuntime;
import com.bytedance.ies.android.base.runtime.depend.IHostContextDepend;

public final class a {
    private a() {
    }

    public static IHostContextDepend c() {
        return BaseRuntime.getHostContextDepend();
    }
}
