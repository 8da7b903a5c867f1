/*
 * Hears when a download the share needs starts, ends or stops; if isEnabled returns false, a share
 * that needs one is refused.
 */
package com.evsaria.android.i_sharecontroller;

public interface ShareLifecycleListener {
    boolean isEnabled();

    void onShareStart();

    void onShareSuccess();

    void onShareDismiss();
}
