// Stand-in for the Robust hot-fix SDK's proxy result (com.bytedance.hotfix).
package com.bytedance.hotfix;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
