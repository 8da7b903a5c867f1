// Stand-in for the drama SDK's (com.bytedance.sdk.djx) toast kinds, passed to the host's toast interceptor.
package com.bytedance.sdk.djx;

public enum DJXToastType {
    NONE
}
