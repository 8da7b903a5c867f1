/*
 * Static helpers that ask the system InputMethodManager to hide the soft keyboard for an
 * activity's focused view, or to show it for a given EditText. Both return quietly when the
 * argument or the service is null.
 */
package com.evsaria.android.sp_module.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class KeyboardUtils2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 22410).isSupported) {
            return;
        }

        if (activity == null) {
            return;
        }

        InputMethodManager imm;

        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm == null)
            return;

        // Hiding needs the focused view's window token, so with nothing focused no request is
        // made.
        if (activity.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }


    public static void showKeyboard(EditText editText) {
        if (PatchProxy.proxy(new Object[]{editText}, null, changeQuickRedirect, true, 22406).isSupported) {
            return;
        }

        if (editText == null) {
            return;
        }

        InputMethodManager imm;

        imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm == null)
            return;

        // SHOW_IMPLICIT marks the request as one the user did not ask for directly.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
