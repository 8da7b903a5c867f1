/*
 * Click listener that drops a click arriving within 900 ms of the last accepted one and passes the
 * rest to the subclass's onViewClick. The last accepted time is static, so every instance shares
 * one window: a click on one view suppresses a quick click on another.
 */
package com.bytedance.sdk.djx.core.view.click;

import android.view.View;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public abstract class DebouncedClickListener extends EmptyClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long intervalMillis = 900L;
    private static long lastClickTime = 0;

    public abstract void onViewClick(View view);

    private boolean isDoubleClick() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3324);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        long new_time = System.currentTimeMillis();
        long time = new_time - lastClickTime;
        // Only gaps above 0 and below the interval are dropped, and a dropped click leaves
        // lastClickTime alone. Example: clicks at 1000, 1500 and 1950 ms; the second is dropped,
        // the third is 950 ms after the first and is accepted.
        if (0 < time && time < intervalMillis) {
            return true;
        } else {
            lastClickTime = new_time;
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3323).isSupported || isDoubleClick()) {
            return;
        }
        onViewClick(view);
    }

}
