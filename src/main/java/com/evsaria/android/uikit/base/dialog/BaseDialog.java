package com.evsaria.android.uikit.base.dialog;

import android.app.Dialog;
import android.content.Context;

import com.evsaria.android.uikit.base.DialogShowListener;

/** Base of the app's dialogs: each show() is reported to the registered DialogShowListeners. */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static void addDialogShowListener(DialogShowListener listener) {
        DialogShowListenerRegistry.addDialogShowListener(listener);
    }

    public static void removeDialogShowListener(DialogShowListener listener) {
        DialogShowListenerRegistry.removeDialogShowListener(listener);
    }

    @Override
    public void show() {
        super.show();
        DialogShowListenerRegistry.notifyDialogShow(this);
    }
}
