// Stand-in for SmartRefreshLayout's RefreshLayout (obfuscated a.i): the layout a header/footer is attached to.
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface i {
    RefreshState getState();

    /** Enables pull-up loading. */
    i b(boolean enabled);

    /** Enables pull-down refreshing. */
    i c(boolean enabled);
}
