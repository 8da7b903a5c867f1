// Stand-in for the ad download SDK's host user-info hook (the device id the host gives the SDK).
package com.ss.android.download.api.config;

public interface IDownloadUserInfoListener {
    String getDeviceId();
}
