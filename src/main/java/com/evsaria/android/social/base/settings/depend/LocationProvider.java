package com.evsaria.android.social.base.settings.depend;

import android.location.Address;

/** Gives SettingService the device's last known address, sent with the settings request. */
public interface LocationProvider {
    Address getAddress();
}
