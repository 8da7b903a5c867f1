package com.bytedance.sync.a;

/**
 * Settings of the sync client; the version is the client's config version sent with the device
 * info ("0" when unset, see DeviceInfoProvider).
 */
public class SyncConfig {
    private String version;

    public SyncConfig(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
