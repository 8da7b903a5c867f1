// Stand-in for SmartRefreshLayout's RefreshFooter (obfuscated a.e): the view shown below the content on pull-up.
package com.scwang.smartrefresh.layout.a;

public interface e extends g {
    /** Whether all data is loaded; returns whether the footer took the flag. */
    boolean a(boolean noMoreData);
}
