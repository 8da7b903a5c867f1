// Stand-in for the drama SDK's (com.bytedance.sdk.djx) UserInfo: who a login or logout left signed in.
package com.bytedance.sdk.djx.model;

public class UserInfo {
    public String userId;
    public String ownerUserId;
    public String loginType;
}
