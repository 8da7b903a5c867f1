// Stand-in for the face verification SDK's page dialog hook: the page shows a titled message.
package com.ss.android.bytedcert.dialog;

import android.app.Activity;

public interface FaceLiveDialog {
    void showDialog(Activity activity, String title, String message, int type);
}
