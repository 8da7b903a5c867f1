// Stand-in for SmartRefreshLayout's state-change listener (obfuscated f.f): told of each RefreshState change.
package com.scwang.smartrefresh.layout.f;

import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface f {
    void a(i refreshLayout, RefreshState oldState, RefreshState newState);
}
