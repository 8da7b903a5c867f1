/*
 * A share dialog shown on an activity for a set of share targets, reporting choices to a
 * ShareItemListener.
 */
package com.evsaria.android.i_sharecontroller;

import android.app.Activity;

import com.evsaria.android.i_sharecontroller.model.ShareTarget;

public interface ShareDialog {
    void show(Activity activity,ShareItemListener shareItemListener,ShareTarget[] shareTargetss);
}
