// Stand-in for the drama SDK's (com.bytedance.sdk.djx) widget type: what the SDK's widget factories hand the host
// (a page of the SDK, e.g. the drama history fragment).
package com.bytedance.sdk.djx;

public interface DJXWidget {
}
