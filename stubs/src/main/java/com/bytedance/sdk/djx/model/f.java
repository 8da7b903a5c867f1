// Stand-in for the drama SDK's (com.bytedance.sdk.djx) extra result of a user call (obfuscated name
// model.f): its code and message.
package com.bytedance.sdk.djx.model;

public class f {
    public int code;
    public String msg;
}
