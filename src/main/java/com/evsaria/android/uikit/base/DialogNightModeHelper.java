package com.evsaria.android.uikit.base;

import com.bytedance.ies.uikit.dialog.AlertDialog;

/**
 * Holds the check that tells the app's alert dialogs whether to draw in night mode (a page that
 * shows a day-style box passes a check answering false before it builds its dialog).
 */
public class DialogNightModeHelper {
    private static AlertDialog.a nightModeCheck;

    public static void setNightMode(AlertDialog.a check) {
        nightModeCheck = check;
    }
}
