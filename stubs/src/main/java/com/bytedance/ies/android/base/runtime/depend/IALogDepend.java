// Stand-in for the rifle base runtime SDK's ALog depend (com.bytedance.ies.android.base.runtime.depend.IALogDepend): the host's file log.
package com.bytedance.ies.android.base.runtime.depend;

public interface IALogDepend {
    void d(String tag, String msg);
}
