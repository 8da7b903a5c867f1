/*
 * Builds a DeviceInfo pair of device id and version: getDeviceInfo prefers the cached id and falls
 * back to the DeviceIdProvider singleton when that cache is null or empty, then reads the version
 * from the config and substitutes "0" when it is missing. DeviceInfo is a value object whose
 * equals and hashCode compare both fields null-safely, so equal pairs also hash alike.
 */
package com.bytedance.sync.d;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sync.a.InfoProvider;
import com.bytedance.sync.a.SyncConfig;
import com.bytedance.sync.c.DeviceIdProvider;

public class DeviceInfoProvider implements InfoProvider {
    private Context context;
    private SyncConfig config;

    /**
     * Checked first by getDeviceInfo; a null or empty value sends the lookup to DeviceIdProvider
     * instead.
     */
    private String cachedDeviceId;

    @Override
    public DeviceInfo getDeviceInfo() {
        String deviceId = cachedDeviceId;
        if (TextUtils.isEmpty(deviceId)) {
            // fall back to the stored device id when none was cached
            deviceId = DeviceIdProvider.getInstance(context).getDeviceId();
        }
        String version = config.getVersion();
        // A null or empty version becomes "0", so the returned version is never empty; e.g. a
        // config version of "" yields DeviceInfo(id, "0").
        if (TextUtils.isEmpty(version)) {
            version = "0";
        }
        return new DeviceInfo(deviceId, version);
    }

    public static class DeviceInfo {
        public String deviceId;
        public String version;

        public DeviceInfo(String deviceId, String version) {
            this.deviceId = deviceId;
            this.version = version;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getVersion() {
            return version;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            DeviceInfo that = (DeviceInfo) o;

            // A null field matches only null, so (null, "0") equals (null, "0") but not ("a",
            // "0").
            if (deviceId != null ? !deviceId.equals(that.deviceId) : that.deviceId != null) {
                return false;
            }
            return version != null ? version.equals(that.version) : that.version == null;
        }

        @Override
        public int hashCode() {
            int result = deviceId != null ? deviceId.hashCode() : 0;
            // Combines both field hashes with the usual multiplier 31; a null field contributes 0.
            result = 31 * result + (version != null ? version.hashCode() : 0);
            return result;
        }
    }
}
