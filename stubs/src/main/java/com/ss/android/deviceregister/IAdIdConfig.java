// Stand-in for the device-register SDK's ad-id (OAID) prefetch configuration.
package com.ss.android.deviceregister;

public interface IAdIdConfig {
    long getAdIdWaitTime();

    boolean enablePrefetchAdId();
}
