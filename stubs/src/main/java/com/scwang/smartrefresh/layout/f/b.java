// Stand-in for SmartRefreshLayout's load-more listener (obfuscated f.b): called when a pull-up load starts.
package com.scwang.smartrefresh.layout.f;

import com.scwang.smartrefresh.layout.a.i;

public interface b {
    void a(i refreshLayout);
}
