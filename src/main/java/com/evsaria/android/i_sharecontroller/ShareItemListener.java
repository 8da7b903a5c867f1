/*
 * Receives what happens in a share dialog: the chosen channel, a cancel, or the dialog being
 * dismissed.
 */
package com.evsaria.android.i_sharecontroller;

import com.evsaria.android.social.base.sharebase.model.ShareChannel2;

public interface ShareItemListener {
    void onPlatformSelected(ShareChannel2 channel2);
    void onCancel();
    void onDismiss();
}
