package com.bytedance.sdk.account.platform;

import com.bytedance.sdk.account.platform.base.PlatformLoginCallback;

/**
 * Marker only.
 */
interface MarkerPlatform extends PlatformLoginCallback {
}
