/*
 * Starts one share: each call builds a new ShareDispatcher for the activity and target and runs it
 * on the target's own channel, discarding the boolean result.
 */
package com.evsaria.android.m_sharecontroller;

import android.app.Activity;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.i_sharecontroller.model.ShareTarget;
import com.evsaria.android.m_sharecontroller.dispatch.ShareDispatcher;

public class ShareLauncher {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Activity activity;

    public ShareLauncher(Activity activity) {
        this.activity = activity;
    }

    public void share(ShareTarget model, ShareDispatcher.ShareCallback callback) {
        if (PatchProxy.proxy(new Object[]{model, callback}, this, changeQuickRedirect, false, 17171).isSupported) {
            return;
        }
        ShareDispatcher controller = new ShareDispatcher(activity, model, callback);
        // Passing the target's own channel makes canShare's lookup find the target, so the share
        // proceeds.
        controller.canShare(model.getChannel());
    }
}
