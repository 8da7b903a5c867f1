// Stand-in for the content SDK's (com.bytedance.sdk.dp) DPSdkConfig: the host's init options.
package com.bytedance.sdk.dp;

public final class DPSdkConfig {
}
