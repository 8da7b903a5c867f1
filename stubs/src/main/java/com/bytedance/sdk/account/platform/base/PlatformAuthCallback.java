// Stand-in for the account SDK's (com.bytedance.sdk.account.platform.base) auth callback type that the SDK's
// result listeners extend.
package com.bytedance.sdk.account.platform.base;

public interface PlatformAuthCallback {
}
