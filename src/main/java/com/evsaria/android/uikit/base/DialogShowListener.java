package com.evsaria.android.uikit.base;

import android.app.Dialog;
import android.view.ViewGroup;

/** Told each time one of the app's dialogs is shown (e.g. to lay the night-mode overlay over it). */
public interface DialogShowListener {
    /**
     * @param decorContent the dialog window's content view, or null
     * @param fullscreen   whether the dialog window fills the screen
     */
    void onDialogShow(Dialog dialog, ViewGroup decorContent, boolean fullscreen);
}
