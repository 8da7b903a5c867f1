/*
 * Copies a text value to the system clipboard through one of two helpers chosen once when the
 * class loads: the ClipData-based clipboard on API level 11 and above, or the older text clipboard
 * below it. copyToClipboard is the only entry point; it drops the call when any argument is null
 * and swallows any error a helper throws, so callers get no feedback on failure.
 */
package com.evsaria.android.utils;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * 用于简单的复制文本到剪贴板
 */
public class ClipboardUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    static ClipboardHelper clipboardHelper;

    static {
        // The helper is picked once per process; SDK_INT cannot change while the app runs, so
        // there is no need to check it again on each copy.
        if (Build.VERSION.SDK_INT >= 11) {
            clipboardHelper = new HoneycombClipboardHelper();
        } else {
            clipboardHelper = new LegacyClipboardHelper();
        }
    }

    /**
     * 复制文本到剪贴板
     *
     * @param context   Context
     * @param labelText 剪贴板item标签
     * @param valueText 待复制的文本
     */
    public static void copyToClipboard(Context context, CharSequence labelText,
                                       CharSequence valueText) {
        // PatchProxy.proxy is asked first; when it reports isSupported, the replacement has
        // already handled the call and the body below is skipped. Every method in these files
        // opens with this same check.
        if (PatchProxy.proxy(new Object[]{context, labelText, valueText}, null,
                changeQuickRedirect, true, 30725).isSupported) {
            return;
        }
        if (context == null || labelText == null || valueText == null) {
            return;
        }
        // Any Throwable from the helper, such as a missing clipboard service, is caught and
        // ignored, so a failed copy is silent.
        try {
            clipboardHelper.copyText(context, labelText, valueText);
        } catch (Throwable t) {
        }
    }

    static interface ClipboardHelper {

        void copyText(Context context, CharSequence labelText, CharSequence valueText);
    }

    static class HoneycombClipboardHelper implements ClipboardHelper {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        @TargetApi(11)
        public void copyText(Context context, CharSequence labelText, CharSequence valueText) {
            if (PatchProxy.proxy(new Object[]{context, labelText, valueText}, this,
                    changeQuickRedirect, false, 30723).isSupported) {
                return;
            }
            final ClipboardManager clipboardManager =
                    (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // ClipData.newPlainText keeps labelText as the clip's description; only this helper
            // uses the label.
            final ClipData clipData = ClipData.newPlainText(labelText, valueText);
            clipboardManager.setPrimaryClip(clipData);
        }
    }

    static class LegacyClipboardHelper implements ClipboardHelper {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        @SuppressWarnings("deprecation")
        public void copyText(Context context, CharSequence labelText, CharSequence valueText) {
            if (PatchProxy.proxy(new Object[]{context, labelText, valueText}, this,
                    changeQuickRedirect, false, 30720).isSupported) {
                return;
            }
            final android.text.ClipboardManager clipboardManager =
                    (android.text.ClipboardManager) context
                            .getSystemService(Context.CLIPBOARD_SERVICE);
            // The older clipboard API takes no label, so labelText is dropped here and only
            // valueText is copied.
            clipboardManager.setText(valueText);
        }
    }
}
