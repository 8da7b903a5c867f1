// Stand-in for the content SDK's (com.bytedance.sdk.dp) DPUserAge: the user's age band.
package com.bytedance.sdk.dp;

public enum DPUserAge {
    UNKNOWN, AGE_0_17, AGE_18_23, AGE_24_30, AGE_31_40, AGE_41_49, AGE_50_PLUS
}
