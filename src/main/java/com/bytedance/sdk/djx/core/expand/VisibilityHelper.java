/*
 * Answers whether an Android view is on screen and how much of it shows. getVisibleRatio divides
 * the area of the view's global visible rectangle by its full measured area, and returns -1 when
 * there is no such rectangle or the view has no area. isViewVisibleEnough goes through
 * getVisibilityState, which gives 0 only when isShown holds and isVisibleOverPercent finds the
 * ratio at or above the percent; any other state or a thrown error gives false. Each method lets a
 * PatchProxy result replace its own when isSupported is set.
 */
package com.bytedance.sdk.djx.core.expand;

import android.graphics.Rect;
import android.view.View;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class VisibilityHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isViewVisible(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 3320);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A view with no parent counts as invisible, whatever its flags.
        if (view == null || view.getVisibility() != View.VISIBLE || view.getParent() == null) {
            return false;
        }
        Rect r = new Rect();
        if (!view.getGlobalVisibleRect(r)) {
            return false;
        }
        // Both areas are computed from sizes widened to long. The view counts as visible when its
        // full size and its clipped area are both positive, e.g. a 100x200 view showing only a
        // 100x1 strip still returns true.
        long visibleArea = (long) r.height() * r.width();
        return ((long) view.getHeight()) * ((long) view.getWidth()) > 0 && visibleArea * 100 > 0;
    }

    /**
     * The percent is compared against the ratio times 100, so a ratio of 0.5 passes percent 50 but
     * fails 51. A non-positive ratio, including the -1 failure value, is always false, so even
     * percent 0 needs some visible area.
     */
    private static boolean isVisibleOverPercent(View v, int percent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, new Integer(percent)}, null, changeQuickRedirect, true, 3318);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (v == null || v.getVisibility() != View.VISIBLE || v.getParent() == null) {
            return false;
        }
        float visibleMost = getVisibleRatio(v);
        if (visibleMost <= 0) {
            return false;
        }
        return visibleMost * 100 >= percent;
    }

    /**
     * Returns the visible fraction of the view, or -1 when v is null, getGlobalVisibleRect reports
     * nothing visible, or the measured area is zero or negative. Example: a 200x400 view clipped
     * to 200x100 on screen gives 20000 / 80000 = 0.25.
     */
    public static float getVisibleRatio(View v) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true, 3319);
        if (result.isSupported) {
            return (Float) result.result;
        }
        if (v == null) {
            return -1;
        }
        android.graphics.Rect r = new android.graphics.Rect();
        if (!v.getGlobalVisibleRect(r)) {
            return -1;
        }
        int visibleArea = r.height() * r.width();
        int area = v.getHeight() * v.getWidth();
        if (area <= 0) {
            return -1;
        }
        return Integer.valueOf(visibleArea).floatValue() / Integer.valueOf(area).floatValue();
    }

    private static boolean isShown(View v) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true, 3322);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return v != null && v.isShown();
    }

    /**
     * State codes: 1 when isShown fails for the view or its ancestors, 0 when shown and visible
     * over the percent, 2 when shown but under it; isViewVisibleEnough treats only 0 as visible.
     */
    private static int getVisibilityState(View view, int percent) throws Throwable {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Integer(percent)}, null, changeQuickRedirect, true, 3317);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (!isShown(view)) {
            return 1;
        }
        if (isVisibleOverPercent(view, percent)) {
            return 0;
        }
        return 2;
    }

    public static boolean isViewVisibleEnough(View view, int percent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Integer(percent)}, null, changeQuickRedirect, true, 3321);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Any Throwable raised during the check yields false instead of propagating.
        try {
            if (getVisibilityState(view, percent) != 0) {
                return false;
            }
            return true;
        } catch (Throwable th) {
            return false;
        }
    }
}
