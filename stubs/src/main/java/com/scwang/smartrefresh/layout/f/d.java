// Stand-in for SmartRefreshLayout's refresh listener (obfuscated f.d): called when a pull-down refresh starts.
package com.scwang.smartrefresh.layout.f;

import com.scwang.smartrefresh.layout.a.i;

public interface d {
    void a(i refreshLayout);
}
