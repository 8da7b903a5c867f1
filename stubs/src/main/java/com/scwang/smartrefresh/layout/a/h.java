// Stand-in for SmartRefreshLayout's RefreshKernel (obfuscated a.h): what a header/footer gets to reach its layout.
package com.scwang.smartrefresh.layout.a;

public interface h {
    i a();
}
