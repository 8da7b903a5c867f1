// Stand-in for the account SDK's (com.bytedance.sdk.account) bind-conflict info: the account a platform or phone is
// already bound to.
package com.bytedance.sdk.account.h;

import org.json.JSONObject;

public class c {
    /** screen name */
    public String a;
    /** avatar url */
    public String b;
    /** last login time */
    public long c;
    /** mobile */
    public String d;
    /** current platform screen name */
    public String e;
    /** conflicting platform screen name */
    public String f;

    public static c fromJson(JSONObject json) {
        c info = new c();
        info.a = json.optString("screen_name");
        info.b = json.optString("avatar_url");
        info.c = json.optLong("last_login_time");
        info.d = json.optString("mobile");
        info.e = json.optString("platform_screen_name_current");
        info.f = json.optString("platform_screen_name_conflict");
        return info;
    }
}
