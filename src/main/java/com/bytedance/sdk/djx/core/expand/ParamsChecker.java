/*
 * Validates VideoParams before use: null is rejected, and when the lowest content-flag bit is set,
 * at least one of the drama detail config and the enter delegate must be present.
 */
package com.bytedance.sdk.djx.core.expand;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.djx.params.VideoParams;
import com.bytedance.sdk.djx.utils.LogUtils;

public class ParamsChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isParamsValid(VideoParams params) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{params}, null, changeQuickRedirect, true, 3249);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        if (params == null) {
            return false;
        }
        // drama content needs a detail config or an enter delegate
        if (((params.mContentFlags & 1) > 0)
                && params.mDramaDetailConfig == null && params.mEnterDelegate == null) {
            LogUtils.debug("ParamsChecker", "mDramaDetailConfig and mEnterDelegate is null, must set one of them to use drama content");
            return false;
        }
        return true;
    }
}
