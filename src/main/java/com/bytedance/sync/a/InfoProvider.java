package com.bytedance.sync.a;

import com.bytedance.sync.d.DeviceInfoProvider;

/**
 * Gives the device id and config version that sync requests carry.
 */
public interface InfoProvider {
    DeviceInfoProvider.DeviceInfo getDeviceInfo();
}
