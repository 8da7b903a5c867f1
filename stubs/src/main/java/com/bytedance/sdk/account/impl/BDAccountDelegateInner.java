// Stand-in for the account SDK's (com.bytedance.sdk.account) delegate: holds the account settings the app passes
// from its server settings.
package com.bytedance.sdk.account.impl;

import android.content.Context;

import org.json.JSONObject;

public final class BDAccountDelegateInner {
    private static final BDAccountDelegateInner SETTINGS = new BDAccountDelegateInner();
    private JSONObject settings = new JSONObject();

    private BDAccountDelegateInner() {
    }

    public static BDAccountDelegateInner getSettingsInstance(Context context) {
        return SETTINGS;
    }

    /** Takes the account part of the server settings. */
    public synchronized void a(JSONObject settingData) {
        if (settingData != null) {
            settings = settingData;
        }
    }

    public synchronized JSONObject getSettings() {
        return settings;
    }
}
