package com.evsaria.android.uikit.base.dialog;

import android.app.Dialog;
import android.content.Context;

import com.evsaria.android.uikit.base.DialogShowListener;

/**
 * Base of the app's dialogs: each show() is reported to the registered DialogShowListeners, unless
 * the dialog turned that off with setFeatureEnabled(false) (the share panel does).
 */
public class BaseDialog extends Dialog {
    private boolean featureEnabled = true;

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

    /** The view that holds the dialog's content; dialogs that animate their content give it. */
    public android.view.ViewGroup getContentRoot() {
        return null;
    }

    public void setFeatureEnabled(boolean enabled) {
        featureEnabled = enabled;
    }

    @Override
    public void show() {
        super.show();
        if (featureEnabled) {
            DialogShowListenerRegistry.notifyDialogShow(this);
        }
    }
}
