package com.evsaria.android.base.deviceinfo.settings;

import com.evsaria.android.base.deviceinfo.DeviceInfoUploader;
import com.evsaria.android.social.base.settings.listener.ServerSettingListener;

import org.json.JSONObject;

/**
 * Passed to SettingService.tryUpdateServerSettings when an activity resumes (AppLifecycleObserver):
 * once new server settings are stored, the device-info uploader sees them, as it does when it is
 * registered as a settings listener itself.
 */
public class SettingsUpdateListener implements ServerSettingListener {
    @Override
    public void onServerSettingUpdate(JSONObject settings) {
        DeviceInfoUploader.INSTANCE.onServerSettingUpdate(settings);
    }
}
