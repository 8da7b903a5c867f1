// Stand-in for the drama SDK's (com.bytedance.sdk.djx) Updater: the SDK's self-update tool (no update
// channel here, so it holds nothing).
package com.bytedance.sdk.djx;

public interface Updater {
}
