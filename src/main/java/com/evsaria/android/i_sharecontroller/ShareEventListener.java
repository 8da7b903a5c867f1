package com.evsaria.android.i_sharecontroller;

import com.evsaria.android.i_sharecontroller.model.ShareTarget;

/**
 * Events for one share dialog: selection, per-target state listener, result and check changes.
 */
public interface ShareEventListener {
    void onShareInfoSelected(ShareTarget shareTarget);

    void setShareStateListener(ShareTarget shareTarget, ShareStateListener2 shareStateListener2);

    void onShareResult(ShareTarget shareTarget, boolean success, int errorCode);

    /**
     * Deprecated. ShareEventAdapter implements it as a no-op.
     */
    @Deprecated
    void setEnabled(boolean enabled);

    /**
     * Do something when the Sharelet is (un)checked.
     *
     * @param checked     is sharelet checked.
     * @param shareTarget the (checked) sharelet.
     */
    void onSelectChange(boolean checked, ShareTarget shareTarget);

    /**
     * The share dialog of this target was closed by the user (confirmed: whether it was closed
     * through its confirm action).
     */
    default void onDialogClose(boolean confirmed, ShareTarget shareTarget) {
    }
}
