// Stand-in for SmartRefreshLayout's RefreshHeader (obfuscated a.f): the view shown above the content on pull-down.
package com.scwang.smartrefresh.layout.a;

public interface f extends g {
}
