/*
 * Keeps the QQ sharelet's behaviour and overrides only getPlatform, so any step of the parent that
 * asks for the platform gets QQ Zone.
 */
package com.evsaria.android.share.impl.qq;

import android.app.Activity;

import com.evsaria.android.share.impl.utils.SystemShareHelper;

/** Shares to QQ Zone; otherwise as QQSharelet. */
public class QZoneSharelet extends QQSharelet {
    public QZoneSharelet(Activity activity, String clientId) {
        super(activity, clientId);
    }

    @Override
    protected SystemShareHelper.PLATFORM getPlatform() {
        return SystemShareHelper.PLATFORM.QZone;
    }
}
