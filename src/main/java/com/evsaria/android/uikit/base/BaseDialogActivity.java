package com.evsaria.android.uikit.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

/**
 * Base of the screens shown as a dialog over the one below (welfare, ad and location dialogs):
 * a transparent window that keeps the status bar of the screen underneath, and no window
 * animation of its own.
 */
public abstract class BaseDialogActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Fits a dialog shown by this screen: as wide as the screen less a margin on each side, and its
     * dismissal closes the screen (the screen exists only to show it).
     */
    public void fixDialogUI(android.app.Dialog dialog) {
        if (dialog == null) {
            return;
        }
        android.view.Window window = dialog.getWindow();
        if (window != null) {
            int margin = (int) (getResources().getDisplayMetrics().density * 40);
            window.setLayout(getResources().getDisplayMetrics().widthPixels - 2 * margin,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setOnDismissListener(d -> {
            if (!isFinishing()) {
                finish();
            }
        });
    }

    /** Lets a screen whose onStop goes through a stop hook still reach the framework's onStop. */
    public void onStopBase() {
        super.onStop();
    }
}
