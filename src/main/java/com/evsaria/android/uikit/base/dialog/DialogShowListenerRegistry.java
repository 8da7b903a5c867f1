/*
 * Keeps a process-wide list of DialogShowListeners and hands each shown dialog to them, with its
 * content view and whether its window fills the screen. CopyOnWriteArrayList lets listeners be
 * added or removed from any thread, even during a notification, which walks a snapshot.
 */
package com.evsaria.android.uikit.base.dialog;

import android.app.Dialog;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evsaria.android.uikit.base.DialogShowListener;

import java.util.concurrent.CopyOnWriteArrayList;

/** The DialogShowListeners told about every shown app dialog (BaseDialog and the builder's). */
public final class DialogShowListenerRegistry {
    private static final CopyOnWriteArrayList<DialogShowListener> LISTENERS = new CopyOnWriteArrayList<>();

    private DialogShowListenerRegistry() {
    }

    public static void addDialogShowListener(DialogShowListener listener) {
        if (listener != null) {
            // Null is ignored, and addIfAbsent keeps a listener from being added twice, so it
            // hears each show once.
            LISTENERS.addIfAbsent(listener);
        }
    }

    public static void removeDialogShowListener(DialogShowListener listener) {
        LISTENERS.remove(listener);
    }

    /** Tells the listeners that the dialog is showing. */
    public static void notifyDialogShow(Dialog dialog) {
        // Without a window or listeners nothing is computed.
        if (dialog == null || dialog.getWindow() == null || LISTENERS.isEmpty()) {
            return;
        }
        ViewGroup content = dialog.getWindow().getDecorView().findViewById(android.R.id.content);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Fullscreen only when both sides are MATCH_PARENT; MATCH_PARENT by WRAP_CONTENT gives
        // false.
        boolean fullscreen = params != null && params.width == ViewGroup.LayoutParams.MATCH_PARENT
                && params.height == ViewGroup.LayoutParams.MATCH_PARENT;
        for (DialogShowListener listener : LISTENERS) {
            listener.onDialogShow(dialog, content, fullscreen);
        }
    }
}
