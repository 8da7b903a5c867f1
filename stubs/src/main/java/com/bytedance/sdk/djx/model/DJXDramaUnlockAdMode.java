// Stand-in for the drama SDK's (com.bytedance.sdk.djx) unlock ad mode: how locked episodes are
// unlocked.
package com.bytedance.sdk.djx.model;

public enum DJXDramaUnlockAdMode {
    /** The SDK's own unlock flow. */
    MODE_COMMON
}
