// Stand-in for the Robust hot-fix SDK (com.bytedance.hotfix): no patch is installed, so every call
// reports "not supported" and each method runs its own body.
package com.bytedance.hotfix;

import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class PatchProxy {
    private PatchProxy() {
    }

    public static PatchProxyResult proxy(Object[] args, Object receiver, ChangeQuickRedirect redirect,
                                         boolean isStatic, int methodId) {
        return new PatchProxyResult();
    }
}
