// Stand-in for the rifle base runtime SDK (obfuscated com.bytedance.ies.android.base.runtime.a_2.a): short accessors of the host depends.
package com.bytedance.ies.android.base.runtime.a_2;

import com.bytedance.ies.android.base.runtime.BaseRuntime;
import com.bytedance.ies.android.base.runtime.depend.IAppLogDepend;
import com.bytedance.ies.android.base.runtime.depend.IHostContextDepend;
import com.bytedance.ies.android.base.runtime.depend.IThreadPoolExecutorDepend;

public final class a {
    private a() {
    }

    public static IAppLogDepend a() {
        return BaseRuntime.getAppLogDepend();
    }

    public static IThreadPoolExecutorDepend e() {
        return BaseRuntime.getThreadPoolExecutorDepend();
    }

    public static IHostContextDepend c() {
        return BaseRuntime.getHostContextDepend();
    }
}
