// Stand-in for the Robust hot-fix SDK's redirect slot (com.bytedance.hotfix): no patch is ever installed.
package com.bytedance.hotfix.base;

public interface ChangeQuickRedirect {
}
