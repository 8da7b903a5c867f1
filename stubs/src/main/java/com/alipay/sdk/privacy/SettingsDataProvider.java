// Stand-in for the privacy SDK's secure-settings reader (com.alipay.sdk.privacy.SettingsDataProvider):
// the plain Settings.Secure read that the privacy hooks fall back to.
package com.alipay.sdk.privacy;

import android.content.ContentResolver;
import android.provider.Settings;

public final class SettingsDataProvider {
    private SettingsDataProvider() {
    }

    public static String getSecureString(ContentResolver resolver, String name) {
        return Settings.Secure.getString(resolver, name);
    }
}
