/*
 * Shows and cancels SDK toasts. Every show overload ends in showToast, which first offers the text
 * to CoreConfig.toastInterceptor unless skipMonitor is set. It then builds the toast through
 * ToastManager with a fixed 3500 ms duration and the given gravity and offsets, using a larger
 * text size when CoreConfig.textStyle is FONT_XL. Each method first asks PatchProxy and returns
 * early when that call reports isSupported.
 */
package com.bytedance.sdk.djx.core.expand;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.djx.DJXSdkConfig;
import com.bytedance.sdk.djx.DJXToastType;
import com.bytedance.sdk.djx.core.CoreConfig;
import com.bytedance.sdk.djx.core.toast.ToastBuilder;
import com.bytedance.sdk.djx.core.toast.ToastManager;
import com.evsaria.android.sp_module.shortplay.R;

public class ToastHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static int unsetValue = -1;

    /**
     * Same as the three-argument show with DJXToastType.NONE, so the toast is centred and still
     * passes through the interceptor.
     */
    public static void show(Context context, String content) {
        if (PatchProxy.proxy(new Object[]{context, content}, null, changeQuickRedirect, true, 3313).isSupported) {
            return;
        }
        show(context, content, DJXToastType.NONE);
    }

    public static void show(Context context, String content, DJXToastType toastType) {
        if (PatchProxy.proxy(new Object[]{context, content, toastType}, null, changeQuickRedirect, true, 3315).isSupported) {
            return;
        }
        // Centred with no offset. skipMonitor is false, so the interceptor still sees this toast.
        showToast(context, null, Gravity.CENTER, 0, 0, content, false, toastType);
    }

    /**
     * Anchored variant: the anchor view goes to the ToastManager builder, gravity stays CENTER
     * with zero offsets, and the type is NONE.
     */
    public static void show(Context context, View anchorView, String content) {
        if (PatchProxy.proxy(new Object[]{context, anchorView, content}, null, changeQuickRedirect, true, 3316).isSupported) {
            return;
        }
        showToast(context, anchorView, Gravity.CENTER, 0, 0, content, false, DJXToastType.NONE);
    }

    public static void showToast(Context context, View anchorView, int gravity, int offsetX, int offsetY, String content, boolean skipMonitor, DJXToastType toastType) {
        if (PatchProxy.proxy(new Object[]{context, anchorView, new Integer(gravity), new Integer(offsetX), new Integer(offsetY), content, new Byte(skipMonitor ? (byte) 1 : (byte) 0), toastType}, null, changeQuickRedirect, true, 3312).isSupported) {
            return;
        }
        // An interceptor that returns true consumes the toast and nothing is shown; with
        // skipMonitor true the interceptor is not consulted at all.
        if (!skipMonitor && CoreConfig.toastInterceptor != null && CoreConfig.toastInterceptor.intercept(context, content, toastType)) {
            return;
        }
        // Any Throwable from building or showing is swallowed, so a failing toast does not reach
        // the caller.
        try {
            ToastBuilder toast = ToastManager.make(context).setAnchorView(anchorView).setDuration(3500).setGravity(gravity, offsetX, offsetY);
            // Only FONT_XL switches to the larger dimension resource; every other style keeps the
            // layout's default text size for the tip view.
            if (CoreConfig.textStyle == DJXSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
                toast.setText(R.id.djx_toast_tip, content, context.getResources().getDimension(R.dimen.djx_toast_text_size_xl));
            } else {
                toast.setText(R.id.djx_toast_tip, content);
            }
            toast.show();
        } catch (Throwable ignored) {
        }
    }

    public static void cancel(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3310).isSupported) {
            return;
        }
        // Only an Activity context leads to a cancel call; any other context does nothing, and
        // errors are swallowed.
        try {
            if (context instanceof Activity) {
                ToastManager.cancel((Activity) context);
            }
        } catch (Throwable ignored) {
        }
    }
}
