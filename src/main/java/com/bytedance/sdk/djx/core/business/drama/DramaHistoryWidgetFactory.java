/*
 * Builds the DJXWidget for a drama-history parameter object. After the patch-proxy check, it
 * switches on the parameter's page type and returns a new DJXDramaHistoryFragment that has been
 * given those parameters.
 */
package com.bytedance.sdk.djx.core.business.drama;

import androidx.annotation.NonNull;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.djx.DJXWidget;
import com.bytedance.sdk.djx.core.business.budrama.history.DJXDramaHistoryFragment;
import com.bytedance.sdk.djx.core.business.drama.factory.WidgetFactory;
import com.bytedance.sdk.djx.params.DJXWidgetDramaHistoryParam;

import java.util.Objects;

public class DramaHistoryWidgetFactory implements WidgetFactory<DJXWidgetDramaHistoryParam> {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public DJXWidget create(@NonNull DJXWidgetDramaHistoryParam param) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{param}, this, patchRedirect, false, 2981);
        if (proxy.isSupported) {
            return (DJXWidget) proxy.result;
        }
        // requireNonNull throws NullPointerException when pageType is null.
        // USER_DRAMA_HISTORY_PAGE is the only handled case, and any other page type throws
        // IllegalArgumentException.
        switch (Objects.requireNonNull(param.pageType)) {
            case USER_DRAMA_HISTORY_PAGE:
                DJXDramaHistoryFragment fragment = new DJXDramaHistoryFragment();
                fragment.setParams(param, null);
                return fragment;
            default:
                throw new IllegalArgumentException("not valid page type");
        }
    }
}
