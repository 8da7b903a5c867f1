// Stand-in for the content SDK's (com.bytedance.sdk.dp) DPUserGender: the user's gender.
package com.bytedance.sdk.dp;

public enum DPUserGender {
    UNKNOWN, MALE, FEMALE
}
