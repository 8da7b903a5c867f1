/*
 * Implements each abstract ShareEventListener method as an empty no-op, so a subclass overrides
 * only the events it needs; onDialogClose already has an empty default in the interface.
 */
package com.evsaria.android.i_sharecontroller;

import androidx.annotation.NonNull;

import com.evsaria.android.i_sharecontroller.model.ShareTarget;

public class ShareEventAdapter implements ShareEventListener {
    @Override
    public void onShareInfoSelected(@NonNull ShareTarget shareTarget) {

    }

    @Override
    public void setShareStateListener(ShareTarget shareTarget, ShareStateListener2 shareStateListener2) {

    }

    @Override
    public void onShareResult(ShareTarget shareTarget, boolean success, int errorCode) {

    }

    /**
     * Deprecated in the interface, but still needs a body here because it is abstract there.
     */
    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void onSelectChange(boolean checked, @NonNull ShareTarget shareTarget) {

    }
}
